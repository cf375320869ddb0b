/*
 * Room DAO for login_web_rules that inserts a list with replace-on-conflict and returns row ids.
 * It reads all rows either as entities or as a raw Cursor, and finds one rule by mall id.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galveno.visual_scraper.db.entity.LoginWebRule;

import java.util.List;

@Dao
public interface LoginWebRuleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertList(List<LoginWebRule> loginWebRules);

    @Query("SELECT * FROM login_web_rules ")
    List<LoginWebRule> findAll();

    @Query("SELECT * FROM login_web_rules WHERE mall_id = :mId ")
    LoginWebRule findById(int mId);

    @Query("SELECT * FROM login_web_rules ")
    Cursor findList();
}
