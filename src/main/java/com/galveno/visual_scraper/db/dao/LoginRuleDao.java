/*
 * Room DAO that reads login rules by left-joining each web rule to the API rules with the same
 * mall id. A web rule without an API rule still appears, with a null API side.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.galveno.visual_scraper.model.query.LoginRule;

import java.util.List;

@Dao
public interface LoginRuleDao {
    /**
     * If a mall has several API rules, the join yields several rows, but getInfo maps only the
     * first one.
     */
    @Query("SELECT * FROM login_web_rules AS loginWebRule " +
            "LEFT OUTER JOIN login_api_rules AS loginApiRule ON loginApiRule.login_m_id = loginWebRule.mall_id " +
            "WHERE mall_id = :mId ")
    LoginRule getInfo(int mId);


    @Query("SELECT * FROM login_web_rules AS loginWebRule " +
            "LEFT OUTER JOIN login_api_rules AS loginApiRule ON loginApiRule.login_m_id = loginWebRule.mall_id ")
    List<LoginRule> getAllInfo();
}
