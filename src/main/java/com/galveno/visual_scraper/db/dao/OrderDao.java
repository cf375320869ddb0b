/*
 * Declares Room access to the orders table. It covers inserts, paged and filtered reads, soft
 * hiding through is_delete, hard deletes, and flagging rows as sent through is_send_server. Every
 * list read skips hidden rows, while the delete queries remove rows whether hidden or not.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galveno.visual_scraper.db.entity.OrderEntity;

import java.util.Date;
import java.util.List;

@Dao
public interface OrderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(OrderEntity orderEntity);

    /**
     * An order already stored under the same (order_num, title) is kept as it is and its place in
     * the result is -1, so only new orders come back with a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertList(List<OrderEntity> list);

    @Query("SELECT * FROM orders WHERE is_delete = 0 ORDER BY order_date DESC, _id DESC LIMIT :limit")
    List<OrderEntity> getOrderList(int limit);

    /**
     * Keyset paging after the last row shown, in the same order as getOrderList. A row qualifies
     * if its date is older than bottomOrderDate, or if it has the same date and a smaller _id. For
     * a bottom row dated D with _id 40, a row at D with _id 39 comes next and one at D with _id 41
     * does not. The _id <= lastOrderId test keeps out rows added after lastOrderId was read.
     */
    @Query("SELECT * FROM orders WHERE is_delete = 0 AND _id <= :lastOrderId AND (order_date < :bottomOrderDate OR (order_date = :bottomOrderDate AND _id < :bottomOrderId)) ORDER BY order_date DESC, _id DESC LIMIT :limit")
    List<OrderEntity> getOrdersForViewMore(int lastOrderId, int bottomOrderId, Date bottomOrderDate, int limit);

    /**
     * Includes hidden rows, since it does not filter on is_delete.
     */
    @Query("SELECT _id FROM orders ORDER BY _id DESC LIMIT 1")
    int getLastOrderId();

    @Query("SELECT * FROM orders WHERE _id IN (:ids) AND is_delete = 0 ORDER BY order_date DESC")
    List<OrderEntity> getOrderList(List<Long> ids);

    @Query("SELECT * FROM orders WHERE mall_id IN (:mIds) AND is_delete = 0 ORDER BY order_date DESC")
    List<OrderEntity> getOrders(int... mIds);

    @Query("SELECT * FROM orders WHERE mall_id = :mId AND is_delete = 0 ORDER BY order_date DESC ")
    List<OrderEntity> getOrders(int mId);

    /**
     * Returns at most the 30 newest orders that are both unsent and unhidden. Rows flagged by
     * updateIsSendServer drop out of this result.
     */
    @Query("SELECT * FROM orders WHERE is_send_server = 0 AND is_delete = 0 ORDER BY order_date DESC LIMIT 30")
    List<OrderEntity> getOrdersForServer();

    /**
     * Soft delete: the row stays in the table but every list read here skips it.
     */
    @Query("UPDATE orders SET is_delete = 1 WHERE _id = :orderId")
    void hideOrder(int orderId);

    @Query("DELETE FROM orders WHERE _id = :orderId")
    void deleteOrder(int orderId);

    @Query("DELETE FROM orders WHERE _id IN (:orderId)")
    void deleteOrders(int... orderId);

    @Query("DELETE FROM orders WHERE mall_id IN (:mallIds)")
    int deleteOrderForMallIds(int... mallIds);

    @Query("DELETE FROM orders")
    void deleteAll();

    @Query("UPDATE orders SET is_send_server = 1 WHERE _id IN(:ids)")
    void updateIsSendServer(List<Integer> ids);
}
