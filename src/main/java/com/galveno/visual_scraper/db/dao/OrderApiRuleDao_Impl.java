/*
 * Implements OrderApiRuleDao on a RoomDatabase. One insertion adapter turns an OrderApiRuleJson
 * into the fifteen parameters of an INSERT OR REPLACE, and both insert methods wrap it in a
 * transaction. getInfo runs a mall_id query and rebuilds the entity from the first cursor row,
 * reading columns by name. The column list in the insert SQL, the bind indexes and the entity
 * getters must stay in step, and a new column needs both a bind and a cursor read here.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderApiRuleDao_Impl implements OrderApiRuleDao {
  private final RoomDatabase __db;

  // Built once in the constructor and shared by both insert overloads.
  private final EntityInsertionAdapter<OrderApiRuleJson> __insertionAdapterOfOrderApiRuleJson;

  public OrderApiRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderApiRuleJson = new EntityInsertionAdapter<OrderApiRuleJson>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so an entity that has not been saved is inserted with
        // no explicit key instead of as key 0. With OR REPLACE, a row that clashes on a unique
        // constraint is deleted before the new row goes in.
        return "INSERT OR REPLACE INTO `order_api_rule` (`_id`,`mall_id`,`url`,`request_body`,`request_method`,`container`,`title`,`order_date`,`order_hms`,`order_option`,`quantity`,`price`,`order_num`,`order_state`,`img_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderApiRuleJson value) {
        // Indexes are 1-based and follow the column list above: 1 is _id, 2 is mall_id, and so on
        // through 15 for img_url.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMId());
        // bindString does not accept null, so each String field is checked first and a null field
        // is stored as SQL NULL.
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getRequestBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestBody());
        }
        // The int fields (id, mall id and request method) are bound directly, so this path never
        // writes NULL to those columns.
        stmt.bindLong(5, value.getRequestMethod());
        if (value.getContainer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContainer());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        if (value.getOrderDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrderDate());
        }
        if (value.getOrderHms() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrderHms());
        }
        if (value.getOrderOption() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrderOption());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getQuantity());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPrice());
        }
        if (value.getOrderNum() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrderNum());
        }
        if (value.getOrderState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOrderState());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImgUrl());
        }
      }
    };
  }

  @Override
  public long insert(OrderApiRuleJson orderApiRuleJson) {
    // Throws if called from a context that belongs to a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. An exception from
    // binding or inserting skips that call, so endTransaction in the finally block rolls the
    // insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOrderApiRuleJson.insertAndReturnId(orderApiRuleJson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<OrderApiRuleJson> orderApiRuleJson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure partway stores none of it. The
      // returned row ids follow the input order, and an empty list gives an empty result.
      List<Long> _result = __insertionAdapterOfOrderApiRuleJson.insertAndReturnIdsList(orderApiRuleJson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OrderApiRuleJson getInfo(int mId) {
    final String _sql = "SELECT * FROM order_api_rule WHERE mall_id = ?";
    // Takes a pooled query object with one argument slot. The finally block hands it back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    // false returns the live cursor without copying it, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter. A column missing
      // from the table makes this throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "request_body");
      final int _cursorIndexOfRequestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "request_method");
      final int _cursorIndexOfContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "container");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderHms = CursorUtil.getColumnIndexOrThrow(_cursor, "order_hms");
      final int _cursorIndexOfOrderOption = CursorUtil.getColumnIndexOrThrow(_cursor, "order_option");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
      final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "order_state");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final OrderApiRuleJson _result;
      // Only the first row is read. The query has no ORDER BY, so when several rows share the mall
      // id, nothing here decides which one comes back.
      if(_cursor.moveToFirst()) {
        final int _tmpMId;
        _tmpMId = _cursor.getInt(_cursorIndexOfMId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpRequestBody;
        _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
        final int _tmpRequestMethod;
        _tmpRequestMethod = _cursor.getInt(_cursorIndexOfRequestMethod);
        final String _tmpContainer;
        _tmpContainer = _cursor.getString(_cursorIndexOfContainer);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpOrderDate;
        _tmpOrderDate = _cursor.getString(_cursorIndexOfOrderDate);
        final String _tmpOrderHms;
        _tmpOrderHms = _cursor.getString(_cursorIndexOfOrderHms);
        final String _tmpOrderOption;
        _tmpOrderOption = _cursor.getString(_cursorIndexOfOrderOption);
        final String _tmpQuantity;
        _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        final String _tmpOrderNum;
        _tmpOrderNum = _cursor.getString(_cursorIndexOfOrderNum);
        final String _tmpOrderState;
        _tmpOrderState = _cursor.getString(_cursorIndexOfOrderState);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        // The constructor takes every column except _id, which is set afterwards with setId.
        _result = new OrderApiRuleJson(_tmpMId,_tmpUrl,_tmpRequestBody,_tmpRequestMethod,_tmpContainer,_tmpTitle,_tmpOrderDate,_tmpOrderHms,_tmpOrderOption,_tmpQuantity,_tmpPrice,_tmpOrderNum,_tmpOrderState,_tmpImgUrl);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // A missing row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception. The cursor is closed before the pooled statement is
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
