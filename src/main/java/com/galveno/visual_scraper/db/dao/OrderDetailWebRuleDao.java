/*
 * Declares Room access to the order_detail_web_rule table: inserts that replace conflicting rows,
 * singly or as a batch, and a lookup by mall_id.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;

import java.util.List;

@Dao
public interface OrderDetailWebRuleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(OrderDetailWebRuleJson orderDetailWebRule);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertList(List<OrderDetailWebRuleJson> orderDetailWebRule);

    /**
     * Gives one row, or null when no row has that mall id.
     */
    @Query("SELECT * FROM order_detail_web_rule WHERE mall_id = :mId")
    OrderDetailWebRuleJson getInfo(int mId);

}
