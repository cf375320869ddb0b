/*
 * Declares Room access to the order_api_rule table: single and batch inserts that replace
 * conflicting rows, and a lookup of one OrderApiRuleJson by mall_id.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;

import java.util.List;

@Dao
public interface OrderApiRuleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(OrderApiRuleJson orderApiRuleJson);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<OrderApiRuleJson> orderApiRuleJson);

    /**
     * Returns a single entity even if several rows share the mall id, and null when none match.
     */
    @Query("SELECT * FROM order_api_rule WHERE mall_id = :mId")
    OrderApiRuleJson getInfo(int mId);

}
