/*
 * Pairs a MallEntity and a UserEntity filled from one Room result row. It also carries an
 * isProgress flag that Room ignores and callers set by hand.
 */
package com.galveno.visual_scraper.model.query;

import androidx.room.Embedded;
import androidx.room.Ignore;

import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;

public class MallWithUser {

    @Embedded
    public MallEntity mall;
    @Embedded
    public UserEntity user;
    @Ignore
    boolean isProgress;

    /**
     * Room can use this constructor to build the pair, with both embedded objects already filled.
     */
    public MallWithUser(MallEntity mall, UserEntity user) {
        this.mall = mall;
        this.user = user;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    @Override
    public String toString() {
        return "MallWithUser{" +
                "mall=" + mall +
                ", user=" + user +
                ", isProgress=" + isProgress +
                '}';
    }

}
