/*
 * Declares Room access to the order_web_rule table for OrderWebRule entities: single and batch
 * inserts that replace conflicting rows, and a lookup by mall_id.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galveno.visual_scraper.db.entity.OrderWebRule;

import java.util.List;

@Dao
public interface OrderWebRuleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(OrderWebRule orderWebRuleJson);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertList(List<OrderWebRule> orderWebRuleJson);

    /**
     * Returns a single entity, so when several rows share a mall id, only one of them comes back.
     */
    @Query("SELECT * FROM order_web_rule WHERE mall_id = :mId")
    OrderWebRule getInfo(int mId);

}
