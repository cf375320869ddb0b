/*
 * A Room result type that embeds a LoginWebRule and a LoginApiRule side by side, so one query row
 * fills both objects.
 */
package com.galveno.visual_scraper.model.query;

import androidx.room.Embedded;

import com.galveno.visual_scraper.db.entity.LoginApiRule;
import com.galveno.visual_scraper.db.entity.LoginWebRule;

public class LoginRule {

    /**
     * Embedded fields share one row, so their column names must not collide.
     */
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
