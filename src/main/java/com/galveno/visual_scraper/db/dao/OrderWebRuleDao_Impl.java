/*
 * Stores and loads order-page scraping rules in the order_web_rule table through Room. One
 * insertion adapter, built in the constructor, turns an OrderWebRule into an INSERT OR REPLACE
 * statement and serializes its rule fields to text with two converters. Both insert methods wrap
 * that adapter in a transaction on the shared database. getInfo reverses the mapping for one mall:
 * it reads a row back and rebuilds the object through the same converters.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.converter.OrderRuleConverter;
import com.galveno.visual_scraper.db.converter.QueryRuleConverter;
import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderWebRuleDao_Impl implements OrderWebRuleDao {
  // Shared database handle; each method checks it for a suspending transaction before use, and the
  // inserts open and end transactions on it.
  private final RoomDatabase db;

  // Built once and reused for every insert; it holds the SQL text and the binding that maps one
  // OrderWebRule onto the 18 placeholders.
  private final EntityInsertionAdapter<OrderWebRule> __insertionAdapterOfOrderWebRule;

  @SuppressWarnings("unchecked")
  public OrderWebRuleDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfOrderWebRule = new EntityInsertionAdapter<OrderWebRule>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders must stay in the same order as the bind indexes
        // below. nullif(?, 0) sends an id of 0 as NULL, so an object whose id was never set does
        // not claim key 0. Any other id writes to that key, and OR REPLACE deletes the conflicting
        // row first instead of failing.
        return "INSERT OR REPLACE INTO `order_web_rule` (`_id`,`mall_id`,`url`,`request_body`,`request_method`,`period_scripts`,`container`,`title`,`order_date`,`order_hms`,`order_option`,`quantity`,`price`,`order_num`,`order_state`,`img_url`,`detail_order_link`,`detail_product_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderWebRule value) {
        // Index 1 is _id; a value of 0 here becomes NULL through the nullif in the query.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        // url and period_scripts hold QueryRuleBody values and go through QueryRuleConverter,
        // while the columns from index 7 on use OrderRuleConverter. A null result from either
        // converter is stored as SQL NULL instead of being passed to bindString.
        final String _tmp = QueryRuleConverter.fromOrderRules(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // request_body is already a string, so it is bound directly, with NULL for a null value.
        if (value.getRequestBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestBody());
        }
        // request_method is a primitive int, so this column is never bound as NULL.
        stmt.bindLong(5, value.getRequestMethod());
        final String _tmp_1 = QueryRuleConverter.fromOrderRules(value.getPeriodScripts());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = OrderRuleConverter.fromOrderRules(value.getContainer());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = OrderRuleConverter.fromOrderRules(value.getTitle());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = OrderRuleConverter.fromOrderRules(value.getOrderDate());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = OrderRuleConverter.fromOrderRules(value.getOrderHms());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = OrderRuleConverter.fromOrderRules(value.getOrderOption());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        final String _tmp_7 = OrderRuleConverter.fromOrderRules(value.getQuantity());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        final String _tmp_8 = OrderRuleConverter.fromOrderRules(value.getPrice());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_8);
        }
        final String _tmp_9 = OrderRuleConverter.fromOrderRules(value.getOrderNum());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_9);
        }
        final String _tmp_10 = OrderRuleConverter.fromOrderRules(value.getOrderState());
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_10);
        }
        final String _tmp_11 = OrderRuleConverter.fromOrderRules(value.getImgUrl());
        if (_tmp_11 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_11);
        }
        final String _tmp_12 = OrderRuleConverter.fromOrderRules(value.getDetailOrderLink());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_12);
        }
        // Index 18 is the last placeholder; adding a column means extending the query text, this
        // binding sequence and the reads in getInfo together.
        final String _tmp_13 = OrderRuleConverter.fromOrderRules(value.getDetailProductLink());
        if (_tmp_13 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_13);
        }
      }
    };
  }

  @Override
  public long insert(OrderWebRule orderWebRuleJson) {
    // Room check that refuses this blocking call while a suspending transaction is in progress.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the row id of the row that was written, or replaced.
      long _result = this.__insertionAdapterOfOrderWebRule.insertAndReturnId(orderWebRuleJson);
      // Must run before endTransaction for the write to be kept. If insertAndReturnId throws, this
      // line is skipped and the finally block rolls the insert back.
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(List<OrderWebRule> orderWebRuleJsons) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // All rows are written in one transaction, so a failure on any element also rolls back the
      // rows written before it. The returned ids follow the order of the input list.
      List<Long> _result = this.__insertionAdapterOfOrderWebRule.insertAndReturnIdsList(orderWebRuleJsons);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  // Returns the rule for one mall, or null when no row has that mall_id. The query has no ORDER
  // BY, so if several rows share the mall_id, only the first row the cursor yields is used.
  @Override
  public OrderWebRule getInfo(int mId) {
    final String _sql = "SELECT * FROM order_web_rule WHERE mall_id = ?";
    // Takes a pooled statement sized for one argument; it must be released in the finally block so
    // it goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
    this.db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any read; a missing column throws here
      // rather than letting a read take the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "request_body");
      final int _cursorIndexOfRequestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "request_method");
      final int _cursorIndexOfPeriodScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "period_scripts");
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
      final int _cursorIndexOfDetailOrderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_order_link");
      final int _cursorIndexOfDetailProductLink = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_product_link");
      final OrderWebRule _result;
      // moveToFirst is false for an empty result, which leads to the null branch.
      if(_cursor.moveToFirst()) {
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final QueryRuleBody _tmpUrl;
        final String _tmp;
        // A NULL column comes back as a null string and is handed to the converter unchanged; what
        // the converter returns for null becomes the field's value.
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        _tmpUrl = QueryRuleConverter.toParsingOrderRule(_tmp);
        final String _tmpRequestBody;
        _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
        final int _tmpRequestMethod;
        _tmpRequestMethod = _cursor.getInt(_cursorIndexOfRequestMethod);
        final QueryRuleBody _tmpPeriodScripts;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPeriodScripts);
        _tmpPeriodScripts = QueryRuleConverter.toParsingOrderRule(_tmp_1);
        final ParsingOrderRules _tmpContainer;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfContainer);
        _tmpContainer = OrderRuleConverter.toParsingOrderRule(_tmp_2);
        final ParsingOrderRules _tmpTitle;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfTitle);
        _tmpTitle = OrderRuleConverter.toParsingOrderRule(_tmp_3);
        final ParsingOrderRules _tmpOrderDate;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOrderDate);
        _tmpOrderDate = OrderRuleConverter.toParsingOrderRule(_tmp_4);
        final ParsingOrderRules _tmpOrderHms;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfOrderHms);
        _tmpOrderHms = OrderRuleConverter.toParsingOrderRule(_tmp_5);
        final ParsingOrderRules _tmpOrderOption;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfOrderOption);
        _tmpOrderOption = OrderRuleConverter.toParsingOrderRule(_tmp_6);
        final ParsingOrderRules _tmpQuantity;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfQuantity);
        _tmpQuantity = OrderRuleConverter.toParsingOrderRule(_tmp_7);
        final ParsingOrderRules _tmpPrice;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPrice);
        _tmpPrice = OrderRuleConverter.toParsingOrderRule(_tmp_8);
        final ParsingOrderRules _tmpOrderNum;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfOrderNum);
        _tmpOrderNum = OrderRuleConverter.toParsingOrderRule(_tmp_9);
        final ParsingOrderRules _tmpOrderState;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfOrderState);
        _tmpOrderState = OrderRuleConverter.toParsingOrderRule(_tmp_10);
        final ParsingOrderRules _tmpImgUrl;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfImgUrl);
        _tmpImgUrl = OrderRuleConverter.toParsingOrderRule(_tmp_11);
        final ParsingOrderRules _tmpDetailOrderLink;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDetailOrderLink);
        _tmpDetailOrderLink = OrderRuleConverter.toParsingOrderRule(_tmp_12);
        final ParsingOrderRules _tmpDetailProductLink;
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfDetailProductLink);
        _tmpDetailProductLink = OrderRuleConverter.toParsingOrderRule(_tmp_13);
        // The constructor takes every column except _id, so the key is set afterwards with setId.
        _result = new OrderWebRule(_tmpMallId,_tmpUrl,_tmpRequestBody,_tmpRequestMethod,_tmpPeriodScripts,_tmpContainer,_tmpTitle,_tmpOrderDate,_tmpOrderHms,_tmpOrderOption,_tmpQuantity,_tmpPrice,_tmpOrderNum,_tmpOrderState,_tmpImgUrl,_tmpDetailOrderLink,_tmpDetailProductLink);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return paths and on exceptions, closing the cursor before the statement goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
