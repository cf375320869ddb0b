/*
 * Room DAO that inserts a list of LoginApiRule rows, replacing rows that conflict, and returns
 * their row ids.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.galveno.visual_scraper.db.entity.LoginApiRule;

import java.util.List;

@Dao
public interface LoginApiRuleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<LoginApiRule> apiLoginRules);
}
