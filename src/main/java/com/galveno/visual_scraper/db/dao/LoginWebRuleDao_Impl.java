/*
 * Implements LoginWebRuleDao with SQL on the login_web_rules table. Each LoginWebRule has an id, a
 * mall id and four rule columns stored as JSON. The URL and login scripts go through
 * QueryRuleConverter, and the captcha container and fail message through OrderRuleConverter.
 * Writes go through one insertion adapter inside a transaction. Reads look up column indexes by
 * name, rebuild each rule with its constructor and then set the id. findAll and findById close
 * their cursor and release their statement, while findList returns its cursor open.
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
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginWebRuleDao_Impl implements LoginWebRuleDao {
  // The database every method runs on; it also supplies the transaction calls.
  private final RoomDatabase __db;

  // Built once per DAO and reused, so each insert only binds a rule to the prepared statement.
  private final EntityInsertionAdapter<LoginWebRule> __insertionAdapterOfLoginWebRule;

  public LoginWebRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginWebRule = new EntityInsertionAdapter<LoginWebRule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. Any other id
        // meets OR REPLACE, which swaps out the row with that id. Inserting a rule with id 0 twice
        // gives two rows; inserting one with id 7 twice leaves one row.
        return "INSERT OR REPLACE INTO `login_web_rules` (`id`,`mall_id`,`web_url`,`loginScripts`,`captcha_container`,`fail_message`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginWebRule value) {
        // Indexes 1 to 6 follow the column list in the query above and must stay in step with it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        final String _tmp;
        // getUrl() fills the web_url column as QueryRuleBody JSON.
        _tmp = QueryRuleConverter.fromOrderRules(value.getUrl());
        // A null rule is stored as SQL NULL, which the reads turn back into null.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = QueryRuleConverter.fromOrderRules(value.getLoginScripts());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        // The captcha container and fail message are ParsingOrderRules, so they use the other
        // converter.
        _tmp_2 = OrderRuleConverter.fromOrderRules(value.getCaptchaContainer());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = OrderRuleConverter.fromOrderRules(value.getFailMessage());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
      }
    };
  }

  @Override
  public List<Long> insertList(final List<LoginWebRule> loginWebRules) {
    // This is Room's guard against running a blocking call inside a suspending transaction.
    // beginTransaction also rejects the main thread, since the database is built without
    // allowMainThreadQueries.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rules go in one transaction, so a failure skips setTransactionSuccessful and nothing
      // is kept. The ids come back in list order, and an empty list gives an empty id list.
      List<Long> _result = __insertionAdapterOfLoginWebRule.insertAndReturnIdsList(loginWebRules);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every path and commits only when setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }

  @Override
  public List<LoginWebRule> findAll() {
    final String _sql = "SELECT * FROM login_web_rules ";
    // The statement comes from Room's pool and goes back with release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false reads the cursor directly instead of copying it; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, and the lookup throws IllegalArgumentException if the
      // table lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfLoginScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "loginScripts");
      final int _cursorIndexOfCaptchaContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "captcha_container");
      final int _cursorIndexOfFailMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_message");
      // Sized from the row count so the list does not grow while it fills.
      final List<LoginWebRule> _result = new ArrayList<LoginWebRule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LoginWebRule _item;
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final QueryRuleBody _tmpUrl;
        final String _tmp;
        // Checked before getString so that a NULL column reaches the converter as null and yields
        // a null rule.
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpUrl = QueryRuleConverter.toParsingOrderRule(_tmp);
        final QueryRuleBody _tmpLoginScripts;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLoginScripts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLoginScripts);
        }
        _tmpLoginScripts = QueryRuleConverter.toParsingOrderRule(_tmp_1);
        final ParsingOrderRules _tmpCaptchaContainer;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCaptchaContainer)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCaptchaContainer);
        }
        _tmpCaptchaContainer = OrderRuleConverter.toParsingOrderRule(_tmp_2);
        final ParsingOrderRules _tmpFailMessage;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFailMessage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfFailMessage);
        }
        _tmpFailMessage = OrderRuleConverter.toParsingOrderRule(_tmp_3);
        // The constructor takes no id, so the id is set afterwards from the id column.
        _item = new LoginWebRule(_tmpMallId,_tmpUrl,_tmpLoginScripts,_tmpCaptchaContainer,_tmpFailMessage);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoginWebRule findById(final int mId) {
    // The filter is on mall_id, not id: with mId 3 this returns the rule whose mall_id is 3,
    // whatever its own id.
    final String _sql = "SELECT * FROM login_web_rules WHERE mall_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfLoginScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "loginScripts");
      final int _cursorIndexOfCaptchaContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "captcha_container");
      final int _cursorIndexOfFailMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_message");
      final LoginWebRule _result;
      // Only the first row is read. With no ORDER BY, SQLite decides which of several rules for
      // one mall comes first, and no matching row gives null.
      if(_cursor.moveToFirst()) {
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final QueryRuleBody _tmpUrl;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUrl);
        }
        _tmpUrl = QueryRuleConverter.toParsingOrderRule(_tmp);
        final QueryRuleBody _tmpLoginScripts;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLoginScripts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLoginScripts);
        }
        _tmpLoginScripts = QueryRuleConverter.toParsingOrderRule(_tmp_1);
        final ParsingOrderRules _tmpCaptchaContainer;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCaptchaContainer)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCaptchaContainer);
        }
        _tmpCaptchaContainer = OrderRuleConverter.toParsingOrderRule(_tmp_2);
        final ParsingOrderRules _tmpFailMessage;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFailMessage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfFailMessage);
        }
        _tmpFailMessage = OrderRuleConverter.toParsingOrderRule(_tmp_3);
        _result = new LoginWebRule(_tmpMallId,_tmpUrl,_tmpLoginScripts,_tmpCaptchaContainer,_tmpFailMessage);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The open cursor goes to the caller, who must close it. Its rows hold raw columns, with the
  // rule columns still JSON text.
  @Override
  public Cursor findList() {
    final String _sql = "SELECT * FROM login_web_rules ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }
}
