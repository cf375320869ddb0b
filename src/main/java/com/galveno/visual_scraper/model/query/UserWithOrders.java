/*
 * One user together with each OrderEntity whose uid column equals the user's _id column. Room
 * loads these through @Relation.
 */
package com.galveno.visual_scraper.model.query;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;

import java.util.List;

public class UserWithOrders {

    @Embedded
    public UserEntity user;
    @Relation(parentColumn = "_id", entityColumn = "uid")
    public List<OrderEntity> orders;

}
