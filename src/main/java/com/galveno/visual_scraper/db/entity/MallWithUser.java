/*
 * Pairs a MallEntity with a UserEntity, either built directly through the constructor or filled by
 * Room from one row holding the columns of both embedded entities; toString prints both.
 */
package com.galveno.visual_scraper.db.entity;

import android.arch.persistence.room.Embedded;

import com.galveno.visual_scraper.db.entity.newEntity.MallEntity;
import com.galveno.visual_scraper.db.entity.newEntity.UserEntity;

public class MallWithUser {

    @Embedded
    public MallEntity mall;

    @Embedded
    public UserEntity user;

    public MallWithUser(MallEntity mall, UserEntity user) {
        this.mall = mall;
        this.user = user;
    }

    @Override
    public String toString() {
        return "MallWithUser{" +
                "mall=" + mall +
                ", user=" + user +
                '}';
    }
}
