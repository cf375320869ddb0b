/*
 * One mall together with every UserEntity whose mall_id column equals the mall's _id column. Room
 * loads these through the @Relation annotation.
 */
package com.galveno.visual_scraper.model.query;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;

import java.util.List;

public class MallWithUsers {

    @Embedded
    public MallEntity mall;
    @Relation(parentColumn = "_id", entityColumn = "mall_id")
    public List<UserEntity> users;

}
