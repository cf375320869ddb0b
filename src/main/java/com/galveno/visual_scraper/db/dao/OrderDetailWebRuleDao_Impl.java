/*
 * Implements OrderDetailWebRuleDao on a RoomDatabase. The url, request_body and scripts fields are
 * QueryRuleBody objects. QueryRuleConverter.fromOrderRules turns them into Strings on insert, and
 * toParsingOrderRule turns them back on read, so the two must stay inverse for a stored rule to
 * read back equal. Inserts run in a transaction, and getInfo rebuilds the entity from the first
 * row matching mall_id.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.converter.QueryRuleConverter;
import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDetailWebRuleDao_Impl implements OrderDetailWebRuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OrderDetailWebRuleJson> __insertionAdapterOfOrderDetailWebRuleJson;

  public OrderDetailWebRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderDetailWebRuleJson = new EntityInsertionAdapter<OrderDetailWebRuleJson>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes in as NULL through nullif, and a row that clashes on a unique constraint
        // is replaced.
        return "INSERT OR REPLACE INTO `order_detail_web_rule` (`_id`,`mall_id`,`url`,`request_body`,`scripts`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderDetailWebRuleJson value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        final String _tmp;
        // The converter's output, not the field itself, decides between NULL and a string, so the
        // null check comes after the conversion.
        _tmp = QueryRuleConverter.fromOrderRules(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = QueryRuleConverter.fromOrderRules(value.getRequestBody());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = QueryRuleConverter.fromOrderRules(value.getScripts());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
      }
    };
  }

  @Override
  public long insert(OrderDetailWebRuleJson orderDetailWebRule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Commits only when setTransactionSuccessful runs. A converter or bind exception leaves the
      // transaction unmarked, and endTransaction rolls it back.
      long _result = __insertionAdapterOfOrderDetailWebRuleJson.insertAndReturnId(orderDetailWebRule);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(List<OrderDetailWebRuleJson> orderDetailWebRule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is stored in one transaction, and the returned row ids follow the input order.
      List<Long> _result = __insertionAdapterOfOrderDetailWebRuleJson.insertAndReturnIdsList(orderDetailWebRule);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OrderDetailWebRuleJson getInfo(int mId) {
    final String _sql = "SELECT * FROM order_detail_web_rule WHERE mall_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "request_body");
      final int _cursorIndexOfScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "scripts");
      final OrderDetailWebRuleJson _result;
      // Reads only the first match. With no row, the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final QueryRuleBody _tmpUrl;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        // A NULL column reaches the converter as a null String, so what the field holds then
        // depends on QueryRuleConverter.
        _tmpUrl = QueryRuleConverter.toParsingOrderRule(_tmp);
        final QueryRuleBody _tmpRequestBody;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRequestBody);
        _tmpRequestBody = QueryRuleConverter.toParsingOrderRule(_tmp_1);
        final QueryRuleBody _tmpScripts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfScripts);
        _tmpScripts = QueryRuleConverter.toParsingOrderRule(_tmp_2);
        // _id is not a constructor argument and is set right after with setId.
        _result = new OrderDetailWebRuleJson(_tmpMallId,_tmpUrl,_tmpRequestBody,_tmpScripts);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs after the result is built or when an exception is thrown, and gives the pooled
      // statement back.
      _statement.release();
    }
  }
}
