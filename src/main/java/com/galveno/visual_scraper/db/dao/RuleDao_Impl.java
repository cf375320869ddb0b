/*
 * Implements the rule data access interface on top of a Room database handle. Writes go through
 * one insertion adapter that binds a rule entity's fourteen fields to an INSERT OR REPLACE
 * statement inside a transaction. Reads acquire a pooled query, map each cursor row back into a
 * rule entity column by column, then close the cursor and release the query. The column order in
 * the insert text, the bind positions and the constructor arguments used when reading must all
 * agree.
 */
package com.galveno.visual_scraper.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.galveno.visual_scraper.db.entity.RuleEntity;

import java.util.ArrayList;
import java.util.List;

public class RuleDao_Impl implements RuleDao {
  /**
   * Database handle shared by the insertion adapter and by every query and transaction in this
   * class.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both the single and the list insert, so the
   * statement text and binding live in one place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRuleEntity;

  public RuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRuleEntity = new EntityInsertionAdapter<RuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, fourteen in all. nullif turns an id of 0 into NULL,
        // so an entity whose id is still 0 is inserted without an explicit key value. Any other id
        // is written as given, and OR REPLACE deletes a row the new one conflicts with before
        // inserting it.
        return "INSERT OR REPLACE INTO `rules`(`_id`,`name`,`container`,`title`,`order_date`,`order_hms`,`order_option`,`quantity`,`price`,`order_num`,`order_state`,`img_url`,`detail_order_link`,`detail_product_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RuleEntity value) {
        // Position 1 is the id, a primitive that cannot be null; positions 2 to 14 are strings
        // bound in the same order as the column list, so adding or moving a column means
        // renumbering every later bind.
        stmt.bindLong(1, value.getId());
        // Each nullable field is checked first because bindString expects a non-null value; a null
        // field is stored as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getContainer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContainer());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getOrderDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrderDate());
        }
        if (value.getOrderHms() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrderHms());
        }
        if (value.getOrderOption() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrderOption());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQuantity());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getOrderNum() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrderNum());
        }
        if (value.getOrderState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOrderState());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        if (value.getDetailOrderLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDetailOrderLink());
        }
        if (value.getDetailProductLink() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDetailProductLink());
        }
      }
    };
  }

  @Override
  public long insert(RuleEntity ruleEntity) {
    // The insert runs in its own transaction. Marking it successful before endTransaction commits
    // it; if the adapter throws, the finally block ends the transaction without that mark, so the
    // row is rolled back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRuleEntity.insertAndReturnId(ruleEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(List<RuleEntity> ruleEntity) {
    // All rows share one transaction, so a failure on any element rolls back the whole list rather
    // than leaving part of it stored.
    __db.beginTransaction();
    try {
      // The ids come back in the same order as the input list, one per entity.
      List<Long> _result = __insertionAdapterOfRuleEntity.insertAndReturnIdsList(ruleEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RuleEntity> getRules() {
    final String _sql = "SELECT * FROM rules";
    // The query is taken from Room's shared pool with zero arguments and must be released after
    // use, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop. getColumnIndexOrThrow throws
      // if the result lacks any of these columns, so a schema mismatch fails here rather than
      // producing wrong values.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfContainer = _cursor.getColumnIndexOrThrow("container");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("order_date");
      final int _cursorIndexOfOrderHms = _cursor.getColumnIndexOrThrow("order_hms");
      final int _cursorIndexOfOrderOption = _cursor.getColumnIndexOrThrow("order_option");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("order_num");
      final int _cursorIndexOfOrderState = _cursor.getColumnIndexOrThrow("order_state");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfDetailOrderLink = _cursor.getColumnIndexOrThrow("detail_order_link");
      final int _cursorIndexOfDetailProductLink = _cursor.getColumnIndexOrThrow("detail_product_link");
      // The list is sized to the row count up front; an empty table yields an empty list, not
      // null.
      final List<RuleEntity> _result = new ArrayList<RuleEntity>(_cursor.getCount());
      // Each row becomes a new entity; getString returns null for SQL NULL cells, so null fields
      // read back as null.
      while(_cursor.moveToNext()) {
        final RuleEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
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
        final String _tmpDetailOrderLink;
        _tmpDetailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        final String _tmpDetailProductLink;
        _tmpDetailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        _item = new RuleEntity(_tmpId,_tmpName,_tmpContainer,_tmpTitle,_tmpOrderDate,_tmpOrderHms,_tmpOrderOption,_tmpQuantity,_tmpPrice,_tmpOrderNum,_tmpOrderState,_tmpImgUrl,_tmpDetailOrderLink,_tmpDetailProductLink);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even when mapping throws, so the
      // pooled query always goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RuleEntity getRule(String mall) {
    final String _sql = "SELECT * FROM rules WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL; since name = NULL is never true in SQL, getRule(null)
    // finds no row and returns null.
    if (mall == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mall);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfContainer = _cursor.getColumnIndexOrThrow("container");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("order_date");
      final int _cursorIndexOfOrderHms = _cursor.getColumnIndexOrThrow("order_hms");
      final int _cursorIndexOfOrderOption = _cursor.getColumnIndexOrThrow("order_option");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("order_num");
      final int _cursorIndexOfOrderState = _cursor.getColumnIndexOrThrow("order_state");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfDetailOrderLink = _cursor.getColumnIndexOrThrow("detail_order_link");
      final int _cursorIndexOfDetailProductLink = _cursor.getColumnIndexOrThrow("detail_product_link");
      final RuleEntity _result;
      // Only the first matching row is read, so if several rules share the name the others are
      // ignored; when none match, the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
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
        final String _tmpDetailOrderLink;
        _tmpDetailOrderLink = _cursor.getString(_cursorIndexOfDetailOrderLink);
        final String _tmpDetailProductLink;
        _tmpDetailProductLink = _cursor.getString(_cursorIndexOfDetailProductLink);
        _result = new RuleEntity(_tmpId,_tmpName,_tmpContainer,_tmpTitle,_tmpOrderDate,_tmpOrderHms,_tmpOrderOption,_tmpQuantity,_tmpPrice,_tmpOrderNum,_tmpOrderState,_tmpImgUrl,_tmpDetailOrderLink,_tmpDetailProductLink);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
