/*
 * Carries out the OrderDao queries against a RoomDatabase for the orders table. Writes use two
 * insertion adapters that bind the same nineteen columns but differ in conflict handling. They
 * also use three shared statements compiled once for hiding and deleting, plus statements compiled
 * on each call where an IN list changes the placeholder count; each write runs in its own
 * transaction. Reads acquire a pooled query, bind, walk the cursor and map every row to an
 * OrderEntity, turning order_date and order_hms into Date through DateConverter and integer
 * columns into booleans. Rows with is_delete = 1 stay in the table but every list query filters
 * them out, while getLastOrderId and the id-based deletes and updates still reach them.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.converter.DateConverter;
import com.galveno.visual_scraper.db.entity.OrderEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no per-call state: the fields are the database handle and statements compiled against it,
 * and every method blocks until SQLite answers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDao_Impl implements OrderDao {
  // Every transaction, cursor and compiled statement in this class comes from this handle.
  private final RoomDatabase __db;

  // OR REPLACE adapter used only by insert: a stored row clashing on a unique constraint is
  // deleted and replaced by the new one.
  private final EntityInsertionAdapter<OrderEntity> __insertionAdapterOfOrderEntity;

  // OR IGNORE adapter used only by insertList: on a clash the stored row is kept and the incoming
  // one is dropped.
  private final EntityInsertionAdapter<OrderEntity> __insertionAdapterOfOrderEntity_1;

  // Three statements compiled against __db and reused across calls; each method acquires one,
  // binds it, runs it and releases it in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfHideOrder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderEntity = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders in column order, and the bind indexes below follow it, so a new
        // column means changing this text and shifting every later index in both adapters.
        // nullif(?, 0) stores an _id of 0 as NULL, so a new entity with _id 0 does not clash with
        // a stored row on _id.
        return "INSERT OR REPLACE INTO `orders` (`_id`,`mall_id`,`user_id`,`title`,`order_date`,`order_hms`,`order_option`,`quantity`,`price`,`currency`,`order_num`,`order_state`,`img_url`,`memo`,`is_delete`,`is_success`,`is_send_server`,`detail_order_link`,`detail_prod_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Reference-typed fields are null-checked and bound with bindNull because bindString does
      // not take null; primitives are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.mId);
        stmt.bindLong(3, value.uId);
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        // DateConverter.fromDate gives the Long that is stored; when it is null the column is
        // written as NULL, and readers turn NULL back through toDate.
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.orderDate);
        // Testing the converted Long rather than the Date lets DateConverter decide what counts as
        // missing: NULL is written whenever fromDate returns null.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        // order_hms is converted separately with the same converter, so it is stored as the same
        // kind of Long as order_date.
        _tmp_1 = DateConverter.fromDate(value.orderHms);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // Text fields all follow one pattern: a null field writes SQL NULL, and anything else is
        // stored as given, including an empty string.
        if (value.orderOption == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.orderOption);
        }
        stmt.bindLong(8, value.quantity);
        // price is bound as a REAL from a double; quantity and the two ids are integers with no
        // null case.
        stmt.bindDouble(9, value.price);
        if (value.currency == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.currency);
        }
        if (value.orderNum == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.orderNum);
        }
        if (value.orderState == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.orderState);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.imgUrl);
        }
        if (value.memo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.memo);
        }
        final int _tmp_2;
        // Booleans become 1 or 0, the values the readers turn back with != 0 and the WHERE clauses
        // of the list queries compare with.
        _tmp_2 = value.isDelete ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSuccess ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSendServer ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // The two link fields go to detail_order_link and detail_prod_link at indexes 18 and 19,
        // the last two names in createQuery.
        if (value.detailOrderLink == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.detailOrderLink);
        }
        if (value.detailProductLink == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.detailProductLink);
        }
      }
    };
    this.__insertionAdapterOfOrderEntity_1 = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list as the REPLACE adapter; only the conflict clause differs, so the two
        // bind methods must change together.
        return "INSERT OR IGNORE INTO `orders` (`_id`,`mall_id`,`user_id`,`title`,`order_date`,`order_hms`,`order_option`,`quantity`,`price`,`currency`,`order_num`,`order_state`,`img_url`,`memo`,`is_delete`,`is_success`,`is_send_server`,`detail_order_link`,`detail_prod_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        // Index 1 again feeds nullif(?, 0), so an _id of 0 is written as NULL.
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.mId);
        stmt.bindLong(3, value.uId);
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        // Dates use the same DateConverter Long as the other adapter, NULL when the Date is null.
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.orderDate);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.fromDate(value.orderHms);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.orderOption == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.orderOption);
        }
        stmt.bindLong(8, value.quantity);
        stmt.bindDouble(9, value.price);
        if (value.currency == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.currency);
        }
        if (value.orderNum == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.orderNum);
        }
        if (value.orderState == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.orderState);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.imgUrl);
        }
        if (value.memo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.memo);
        }
        final int _tmp_2;
        // Same 1 or 0 encoding for the booleans as the REPLACE adapter.
        _tmp_2 = value.isDelete ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSuccess ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isSendServer ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.detailOrderLink == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.detailOrderLink);
        }
        if (value.detailProductLink == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.detailProductLink);
        }
      }
    };
    // Soft delete: the row stays in the table with is_delete = 1, and every list query leaves it
    // out.
    this.__preparedStmtOfHideOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the row's _id, bound by hideOrder before each run.
        final String _query = "UPDATE orders SET is_delete = 1 WHERE _id = ?";
        return _query;
      }
    };
    // Hard delete of a single row by _id, whether or not it had been hidden.
    this.__preparedStmtOfDeleteOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orders WHERE _id = ?";
        return _query;
      }
    };
    // Removes every row, hidden ones included.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orders";
        return _query;
      }
    };
  }

  // Writes one entity with OR REPLACE in its own transaction and returns the rowid SQLite reports
  // for the row written.
  @Override
  public long insert(final OrderEntity orderEntity) {
    // Room's check that throws if this blocking call is made inside a suspending transaction from
    // a thread that does not own it; every method here starts with it before touching the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If binding or the insert throws, setTransactionSuccessful never runs and endTransaction
      // rolls the write back.
      long _result = __insertionAdapterOfOrderEntity.insertAndReturnId(orderEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the list with OR IGNORE in one transaction and returns one entry per entity, in input
  // order. An entity that clashed with a stored row is not written and its entry is -1, so callers
  // can tell new rows from existing ones. An exception rolls back the whole batch.
  @Override
  public List<Long> insertList(final List<OrderEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE a clash does not end the batch; later entities are still attempted.
      List<Long> _result = __insertionAdapterOfOrderEntity_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Marks one row hidden. An id with no row updates nothing and raises no error, and the count
  // from executeUpdateDelete is discarded.
  @Override
  public void hideOrder(final int orderId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement, or a freshly compiled one if another caller holds
    // it, so concurrent calls never share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfHideOrder.acquire();
    int _argIndex = 1;
    // Bound before the transaction opens; only the update itself runs inside it.
    _stmt.bindLong(_argIndex, orderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is returned whether the update succeeded
      // or threw.
      __preparedStmtOfHideOrder.release(_stmt);
    }
  }

  // Same acquire, bind, transaction and release order as hideOrder, but the row is removed.
  @Override
  public void deleteOrder(final int orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrder.acquire();
    int _argIndex = 1;
    // An id with no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, orderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrder.release(_stmt);
    }
  }

  // There are no arguments to bind; the shared statement runs once inside a transaction and is
  // released afterwards.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns up to limit visible orders, newest order_date first, with _id descending as
  // tie-breaker so rows sharing a date keep one order between calls. This is the same ordering
  // getOrdersForViewMore pages through, so the last row here can supply its bottomOrderId and
  // bottomOrderDate.
  @Override
  public List<OrderEntity> getOrderList(final int limit) {
    final String _sql = "SELECT * FROM orders WHERE is_delete = 0 ORDER BY order_date DESC, _id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite returns no rows for LIMIT 0 and treats a negative limit as no limit.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; a missing column throws here
      // instead of data landing in the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfIsSendServer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_send_server");
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_prod_link");
      // Presized to the row count; rows are appended in the order SQLite returns them, which the
      // ORDER BY fixes.
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderEntity _item;
        _item = new OrderEntity();
        // Id columns are read with getInt straight into int fields, with no null check.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _item.mId = _cursor.getInt(_cursorIndexOfMId);
        _item.uId = _cursor.getInt(_cursorIndexOfUId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmp;
        // A NULL order_date is passed to DateConverter.toDate as null rather than read with
        // getLong.
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
        }
        // orderDate and orderHms get whatever toDate returns for the stored Long, null included.
        _item.orderDate = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOrderHms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOrderHms);
        }
        _item.orderHms = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfOrderOption)) {
          _item.orderOption = null;
        } else {
          _item.orderOption = _cursor.getString(_cursorIndexOfOrderOption);
        }
        _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        // price is read as a double, matching the bindDouble on the write side.
        _item.price = _cursor.getDouble(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item.currency = null;
        } else {
          _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNum)) {
          _item.orderNum = null;
        } else {
          _item.orderNum = _cursor.getString(_cursorIndexOfOrderNum);
        }
        if (_cursor.isNull(_cursorIndexOfOrderState)) {
          _item.orderState = null;
        } else {
          _item.orderState = _cursor.getString(_cursorIndexOfOrderState);
        }
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _item.memo = null;
        } else {
          _item.memo = _cursor.getString(_cursorIndexOfMemo);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelete);
        // Any nonzero stored value reads back as true, so the 1 written by the adapters and any
        // other nonzero value both count as set.
        _item.isDelete = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.isSuccess = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSendServer);
        _item.isSendServer = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDetailOrderLink)) {
          _item.detailOrderLink = null;
        } else {
          _item.detailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        }
        if (_cursor.isNull(_cursorIndexOfDetailProductLink)) {
          _item.detailProductLink = null;
        } else {
          _item.detailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to Room's pool; both run even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches the page after a given row in the order getOrderList(limit) uses, selecting by key
  // rather than by offset, so rows added or hidden between pages do not shift what comes next.
  @Override
  public List<OrderEntity> getOrdersForViewMore(final int lastOrderId, final int bottomOrderId,
      final Date bottomOrderDate, final int limit) {
    // Example: if the previous page ended on a row dated D with _id 57, this takes rows dated
    // before D plus rows dated exactly D with _id 56 or lower, so no row is repeated or skipped
    // when many share D. _id <= lastOrderId also drops every row whose _id is above that bound,
    // such as rows inserted later with a higher _id when lastOrderId came from getLastOrderId as
    // paging began.
    final String _sql = "SELECT * FROM orders WHERE is_delete = 0 AND _id <= ? AND (order_date < ? OR (order_date = ? AND _id < ?)) ORDER BY order_date DESC, _id DESC LIMIT ?";
    // Five binding slots, one for each ? in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Placeholders are bound by explicit index: 1 is lastOrderId, 2 and 3 are both the bottom
    // date, 4 is bottomOrderId and 5 is limit.
    _statement.bindLong(_argIndex, lastOrderId);
    _argIndex = 2;
    final Long _tmp;
    // bottomOrderDate fills both the < and the = comparison, so it is converted twice. When it is
    // null both placeholders are NULL, every date comparison is unknown and the query returns no
    // rows.
    _tmp = DateConverter.fromDate(bottomOrderDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1;
    _tmp_1 = DateConverter.fromDate(bottomOrderDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    // bottomOrderId only breaks ties among rows sharing bottomOrderDate; it has no effect on rows
    // with an earlier date.
    _statement.bindLong(_argIndex, bottomOrderId);
    _argIndex = 5;
    // limit caps the page size as in getOrderList(limit), and a negative value removes the cap.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfIsSendServer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_send_server");
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_prod_link");
      // Rows whose order_date is NULL never satisfy either date comparison, so this query never
      // returns them.
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderEntity _item;
        _item = new OrderEntity();
        // All nineteen fields are set directly on a new OrderEntity, column by column, with the
        // same conversions as getOrderList(limit).
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _item.mId = _cursor.getInt(_cursorIndexOfMId);
        _item.uId = _cursor.getInt(_cursorIndexOfUId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfOrderDate);
        }
        _item.orderDate = DateConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfOrderHms)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfOrderHms);
        }
        _item.orderHms = DateConverter.toDate(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfOrderOption)) {
          _item.orderOption = null;
        } else {
          _item.orderOption = _cursor.getString(_cursorIndexOfOrderOption);
        }
        _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.price = _cursor.getDouble(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item.currency = null;
        } else {
          _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNum)) {
          _item.orderNum = null;
        } else {
          _item.orderNum = _cursor.getString(_cursorIndexOfOrderNum);
        }
        if (_cursor.isNull(_cursorIndexOfOrderState)) {
          _item.orderState = null;
        } else {
          _item.orderState = _cursor.getString(_cursorIndexOfOrderState);
        }
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _item.memo = null;
        } else {
          _item.memo = _cursor.getString(_cursorIndexOfMemo);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        // Always false here, since the WHERE clause only admits is_delete = 0.
        _item.isDelete = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.isSuccess = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsSendServer);
        _item.isSendServer = _tmp_6 != 0;
        if (_cursor.isNull(_cursorIndexOfDetailOrderLink)) {
          _item.detailOrderLink = null;
        } else {
          _item.detailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        }
        if (_cursor.isNull(_cursorIndexOfDetailProductLink)) {
          _item.detailProductLink = null;
        } else {
          _item.detailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Largest _id in the table, hidden rows included.
  @Override
  public int getLastOrderId() {
    final String _sql = "SELECT _id FROM orders ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst is false only on an empty table, and that branch returns 0 instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        // Only _id is selected, so the value is read from column 0 without a name lookup.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reloads visible orders by _id, taking Long ids like those insertList returns. Hidden rows are
  // left out, and the result is sorted by order_date only, so rows sharing a date come back in no
  // fixed order.
  @Override
  public List<OrderEntity> getOrderList(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM orders WHERE _id IN (");
    final int _inputSize = ids.size();
    // For three ids the SQL reads IN (?,?,?) followed by the filter and the ORDER BY; an empty
    // list gives IN (), which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_delete = 0 ORDER BY order_date DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL and matches no row; a -1 entry from an ignored insert matches
      // only if some row has _id -1.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfIsSendServer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_send_server");
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_prod_link");
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderEntity _item_1;
        _item_1 = new OrderEntity();
        // Mapped field by field exactly as in getOrderList(limit): ints are read directly, text
        // and dates are null-checked, and flags go through != 0.
        _item_1._id = _cursor.getInt(_cursorIndexOfId);
        _item_1.mId = _cursor.getInt(_cursorIndexOfMId);
        _item_1.uId = _cursor.getInt(_cursorIndexOfUId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.title = null;
        } else {
          _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
        }
        _item_1.orderDate = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOrderHms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOrderHms);
        }
        _item_1.orderHms = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfOrderOption)) {
          _item_1.orderOption = null;
        } else {
          _item_1.orderOption = _cursor.getString(_cursorIndexOfOrderOption);
        }
        _item_1.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item_1.price = _cursor.getDouble(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item_1.currency = null;
        } else {
          _item_1.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNum)) {
          _item_1.orderNum = null;
        } else {
          _item_1.orderNum = _cursor.getString(_cursorIndexOfOrderNum);
        }
        if (_cursor.isNull(_cursorIndexOfOrderState)) {
          _item_1.orderState = null;
        } else {
          _item_1.orderState = _cursor.getString(_cursorIndexOfOrderState);
        }
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item_1.imgUrl = null;
        } else {
          _item_1.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _item_1.memo = null;
        } else {
          _item_1.memo = _cursor.getString(_cursorIndexOfMemo);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelete);
        // Always false here, as the WHERE clause keeps only is_delete = 0.
        _item_1.isDelete = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item_1.isSuccess = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSendServer);
        _item_1.isSendServer = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDetailOrderLink)) {
          _item_1.detailOrderLink = null;
        } else {
          _item_1.detailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        }
        if (_cursor.isNull(_cursorIndexOfDetailProductLink)) {
          _item_1.detailProductLink = null;
        } else {
          _item_1.detailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns visible orders from any of the given malls, newest order_date first. With no arguments
  // the IN list is empty and so is the result.
  @Override
  public List<OrderEntity> getOrders(final int... mIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM orders WHERE mall_id IN (");
    // mIds.length sets both the placeholders and the binding slots, so the two always agree.
    final int _inputSize = mIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_delete = 0 ORDER BY order_date DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are primitive ints, so every placeholder gets a bindLong and there is no NULL case.
    for (int _item : mIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfIsSendServer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_send_server");
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_prod_link");
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderEntity _item_1;
        _item_1 = new OrderEntity();
        // Uses the same field-by-field mapping as the other readers; only the query and its
        // bindings differ.
        _item_1._id = _cursor.getInt(_cursorIndexOfId);
        _item_1.mId = _cursor.getInt(_cursorIndexOfMId);
        _item_1.uId = _cursor.getInt(_cursorIndexOfUId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.title = null;
        } else {
          _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
        }
        _item_1.orderDate = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOrderHms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOrderHms);
        }
        _item_1.orderHms = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfOrderOption)) {
          _item_1.orderOption = null;
        } else {
          _item_1.orderOption = _cursor.getString(_cursorIndexOfOrderOption);
        }
        _item_1.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item_1.price = _cursor.getDouble(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item_1.currency = null;
        } else {
          _item_1.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNum)) {
          _item_1.orderNum = null;
        } else {
          _item_1.orderNum = _cursor.getString(_cursorIndexOfOrderNum);
        }
        if (_cursor.isNull(_cursorIndexOfOrderState)) {
          _item_1.orderState = null;
        } else {
          _item_1.orderState = _cursor.getString(_cursorIndexOfOrderState);
        }
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item_1.imgUrl = null;
        } else {
          _item_1.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _item_1.memo = null;
        } else {
          _item_1.memo = _cursor.getString(_cursorIndexOfMemo);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelete);
        // Always false here, because hidden rows are filtered out.
        _item_1.isDelete = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item_1.isSuccess = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSendServer);
        _item_1.isSendServer = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDetailOrderLink)) {
          _item_1.detailOrderLink = null;
        } else {
          _item_1.detailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        }
        if (_cursor.isNull(_cursorIndexOfDetailProductLink)) {
          _item_1.detailProductLink = null;
        } else {
          _item_1.detailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Single-mall form of getOrders(int...), with the same filter and order and one bound value.
  @Override
  public List<OrderEntity> getOrders(final int mId) {
    // A row whose mall_id differs or whose is_delete is 1 is left out, and ties on order_date have
    // no fixed order.
    final String _sql = "SELECT * FROM orders WHERE mall_id = ? AND is_delete = 0 ORDER BY order_date DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // mId binds the only placeholder; an id with no orders yields an empty list.
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfIsSendServer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_send_server");
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_prod_link");
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderEntity _item;
        _item = new OrderEntity();
        // Each cursor row becomes one OrderEntity; an empty result gives an empty list, never
        // null.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _item.mId = _cursor.getInt(_cursorIndexOfMId);
        _item.uId = _cursor.getInt(_cursorIndexOfUId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
        }
        _item.orderDate = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOrderHms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOrderHms);
        }
        _item.orderHms = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfOrderOption)) {
          _item.orderOption = null;
        } else {
          _item.orderOption = _cursor.getString(_cursorIndexOfOrderOption);
        }
        _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.price = _cursor.getDouble(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item.currency = null;
        } else {
          _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNum)) {
          _item.orderNum = null;
        } else {
          _item.orderNum = _cursor.getString(_cursorIndexOfOrderNum);
        }
        if (_cursor.isNull(_cursorIndexOfOrderState)) {
          _item.orderState = null;
        } else {
          _item.orderState = _cursor.getString(_cursorIndexOfOrderState);
        }
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _item.memo = null;
        } else {
          _item.memo = _cursor.getString(_cursorIndexOfMemo);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelete);
        // Always false here, for the same reason as in the other filtered readers.
        _item.isDelete = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.isSuccess = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSendServer);
        _item.isSendServer = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDetailOrderLink)) {
          _item.detailOrderLink = null;
        } else {
          _item.detailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        }
        if (_cursor.isNull(_cursorIndexOfDetailProductLink)) {
          _item.detailProductLink = null;
        } else {
          _item.detailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to 30 of the newest rows that are neither sent nor hidden. The batch only moves on
  // once updateIsSendServer marks these rows; until then every call returns the same rows.
  @Override
  public List<OrderEntity> getOrdersForServer() {
    // The limit is fixed in the SQL, so there is nothing to bind.
    final String _sql = "SELECT * FROM orders WHERE is_send_server = 0 AND is_delete = 0 ORDER BY order_date DESC LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfIsSendServer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_send_server");
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_prod_link");
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderEntity _item;
        _item = new OrderEntity();
        // Rows are mapped like every other order reader, so each entity keeps the _id that
        // updateIsSendServer takes back.
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _item.mId = _cursor.getInt(_cursorIndexOfMId);
        _item.uId = _cursor.getInt(_cursorIndexOfUId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOrderDate);
        }
        _item.orderDate = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOrderHms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOrderHms);
        }
        _item.orderHms = DateConverter.toDate(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfOrderOption)) {
          _item.orderOption = null;
        } else {
          _item.orderOption = _cursor.getString(_cursorIndexOfOrderOption);
        }
        _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.price = _cursor.getDouble(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _item.currency = null;
        } else {
          _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNum)) {
          _item.orderNum = null;
        } else {
          _item.orderNum = _cursor.getString(_cursorIndexOfOrderNum);
        }
        if (_cursor.isNull(_cursorIndexOfOrderState)) {
          _item.orderState = null;
        } else {
          _item.orderState = _cursor.getString(_cursorIndexOfOrderState);
        }
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _item.memo = null;
        } else {
          _item.memo = _cursor.getString(_cursorIndexOfMemo);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelete);
        // Always false here, since hidden rows are excluded.
        _item.isDelete = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.isSuccess = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSendServer);
        // Always false here, since the WHERE clause admits only is_send_server = 0.
        _item.isSendServer = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfDetailOrderLink)) {
          _item.detailOrderLink = null;
        } else {
          _item.detailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        }
        if (_cursor.isNull(_cursorIndexOfDetailProductLink)) {
          _item.detailProductLink = null;
        } else {
          _item.detailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Hard-deletes the listed ids, hidden or not. The statement is compiled on each call because its
  // placeholder count follows the array length. For ids 4 and 9 the SQL ends in IN (?,?), and no
  // ids gives IN (), which deletes nothing.
  @Override
  public void deleteOrders(final int... orderId) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM orders WHERE _id IN (");
    final int _inputSize = orderId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly from __db rather than taken from a shared statement, since the text
    // changes with the argument count.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (int _item : orderId) {
      // Each element is a primitive int, so there is no NULL case to bind.
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Arguments are bound before beginTransaction; only executeUpdateDelete runs inside it, and a
    // throw there skips setTransactionSuccessful so nothing is deleted.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every order of the given malls, hidden ones included, and returns how many rows were
  // removed; the count is 0 when no ids are passed or none match.
  @Override
  public int deleteOrderForMallIds(final int... mallIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM orders WHERE mall_id IN (");
    final int _inputSize = mallIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call like deleteOrders, since the placeholder count follows mallIds.length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (int _item : mallIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the rows removed, and that count is what the caller gets.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise the deletes are
      // rolled back and the exception reaches the caller.
      __db.endTransaction();
    }
  }

  // Marks the listed orders as sent, hidden rows included, so getOrdersForServer stops returning
  // them. Ids with no row are skipped silently, and the update count is not returned.
  @Override
  public void updateIsSendServer(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Placeholders follow the list size: two ids give IN(?,?), and an empty list gives IN(), which
    // updates nothing.
    _stringBuilder.append("UPDATE orders SET is_send_server = 1 WHERE _id IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call, since the text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL and updates no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Runs in a transaction, so either every listed row is marked or, on an exception, none is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
