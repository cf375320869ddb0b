/*
 * Holds one Room query row in which the columns of a LoginWebRule and of a LoginApiRule are both
 * flattened in through @Embedded; toString prints both parts.
 */
package com.galveno.visual_scraper.db.entity;

import android.arch.persistence.room.Embedded;

import com.galveno.visual_scraper.db.entity.newEntity.LoginApiRule;
import com.galveno.visual_scraper.db.entity.newEntity.LoginWebRule;

public class LoginRule {

    @Embedded
    public LoginWebRule loginWebRule;

    @Embedded
    public LoginApiRule loginApiRule;

    @Override
    public String toString() {
        return "LoginRule{" +
                "loginWebRule=" + loginWebRule +
                ", loginApiRule=" + loginApiRule +
                '}';
    }
}
