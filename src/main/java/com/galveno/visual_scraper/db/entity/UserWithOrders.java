/*
 * Room result pairing one UserEntity with the list of OrderEntity rows whose uid column matches
 * that user's _id, loaded through a @Relation query.
 */
package com.galveno.visual_scraper.db.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import com.galveno.visual_scraper.db.entity.newEntity.OrderEntity;
import com.galveno.visual_scraper.db.entity.newEntity.UserEntity;

import java.util.List;

public class UserWithOrders {
    @Embedded
    public UserEntity user;

    @Relation(parentColumn = "_id", entityColumn = "uid")
    public List<OrderEntity> orders;
}
