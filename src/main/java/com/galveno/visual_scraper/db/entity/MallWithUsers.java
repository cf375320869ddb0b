/*
 * Room result holding one mall row, with users filled by a relation query that loads every
 * UserEntity whose mall_id column equals the mall's _id.
 */
package com.galveno.visual_scraper.db.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import com.galveno.visual_scraper.db.entity.newEntity.MallEntity;
import com.galveno.visual_scraper.db.entity.newEntity.UserEntity;

import java.util.List;

public class MallWithUsers {

    @Embedded
    public MallEntity mall;

    @Relation(parentColumn = "_id", entityColumn = "mall_id")
    public List<UserEntity> users;
}
