/*
 * Declares the Room data access operations for the rules table. Inserts of one or many rule rows
 * replace any row they conflict with and return row ids. Reads return all rows, or the row whose
 * name column equals the given string.
 */
package com.galveno.visual_scraper.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.galveno.visual_scraper.db.entity.RuleEntity;

import java.util.List;

@Dao
public interface RuleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(RuleEntity ruleEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public List<Long> insertList(List<RuleEntity> ruleEntity);

    @Query("SELECT * FROM rules")
    public List<RuleEntity> getRules();

    @Query("SELECT * FROM rules WHERE name = :mall")
    public RuleEntity getRule(String mall);
}
