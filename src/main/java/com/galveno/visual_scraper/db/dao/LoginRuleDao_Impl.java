/*
 * Implements LoginRuleDao by running the left join of login_web_rules to login_api_rules and
 * mapping each cursor row into a LoginRule that holds a LoginWebRule and a LoginApiRule. Column
 * positions are looked up by name once per query, and then each row is split into its web half and
 * its API half. A half whose six columns are all NULL becomes null. Web-rule text columns pass
 * through QueryRuleConverter or OrderRuleConverter to become parsed rule objects, while API-rule
 * columns stay plain strings. Each method closes its cursor and releases its pooled statement in a
 * finally block.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galveno.visual_scraper.db.converter.OrderRuleConverter;
import com.galveno.visual_scraper.db.converter.QueryRuleConverter;
import com.galveno.visual_scraper.db.entity.LoginApiRule;
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;
import com.galveno.visual_scraper.model.query.LoginRule;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LoginRuleDao_Impl implements LoginRuleDao {
  /**
   * Database handle shared by both queries; this class never opens or closes it.
   */
  private final RoomDatabase __db;

  public LoginRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LoginRule getInfo(final int mId) {
    // The text is the annotation's query, with ? in place of :mId.
    final String _sql = "SELECT * FROM login_web_rules AS loginWebRule LEFT OUTER JOIN login_api_rules AS loginApiRule ON loginApiRule.login_m_id = loginWebRule.mall_id WHERE mall_id = ? ";
    // acquire borrows a pooled statement sized for one argument, and only the release in the
    // finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite arguments are 1-based, so mId binds at index 1.
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a name is absent, so renaming an entity column without
      // updating these names fails at run time.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfLoginScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "loginScripts");
      final int _cursorIndexOfCaptchaContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "captcha_container");
      final int _cursorIndexOfFailMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_message");
      // The _1 names belong to the login_api_rules half of the row: its id column is _id and its
      // url column is url, so they don't collide with the web rule's id and web_url.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMallId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "login_m_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethodType = CursorUtil.getColumnIndexOrThrow(_cursor, "method_type");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "request_body");
      final int _cursorIndexOfTokenKey = CursorUtil.getColumnIndexOrThrow(_cursor, "token_key");
      final LoginRule _result;
      // Only the first row is read. If a mall has API rules 3 and 4, the join returns two rows,
      // and only the one SQLite returns first is mapped.
      if(_cursor.moveToFirst()) {
        final LoginWebRule _tmpLoginWebRule;
        // A LoginWebRule is built when any of its six columns is non-NULL; if all six are NULL,
        // this half is null.
        if ( !((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMallId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLoginScripts) && _cursor.isNull(_cursorIndexOfCaptchaContainer) && _cursor.isNull(_cursorIndexOfFailMessage)) )) {
          final int _tmpMallId;
          _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
          final QueryRuleBody _tmpUrl;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfUrl);
          // web_url and loginScripts are decoded into QueryRuleBody objects. What a null or
          // malformed string produces depends on the converter.
          _tmpUrl = QueryRuleConverter.toParsingOrderRule(_tmp);
          final QueryRuleBody _tmpLoginScripts;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfLoginScripts);
          _tmpLoginScripts = QueryRuleConverter.toParsingOrderRule(_tmp_1);
          final ParsingOrderRules _tmpCaptchaContainer;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfCaptchaContainer);
          // captcha_container and fail_message are decoded into ParsingOrderRules through
          // OrderRuleConverter instead.
          _tmpCaptchaContainer = OrderRuleConverter.toParsingOrderRule(_tmp_2);
          final ParsingOrderRules _tmpFailMessage;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfFailMessage);
          _tmpFailMessage = OrderRuleConverter.toParsingOrderRule(_tmp_3);
          _tmpLoginWebRule = new LoginWebRule(_tmpMallId,_tmpUrl,_tmpLoginScripts,_tmpCaptchaContainer,_tmpFailMessage);
          final int _tmpId;
          // The id is not a constructor argument, so it is set afterwards; without setId, the rule
          // would not carry the row's id.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpLoginWebRule.setId(_tmpId);
        }  else  {
          _tmpLoginWebRule = null;
        }
        final LoginApiRule _tmpLoginApiRule;
        // This is the same all-NULL test for the API half. A web rule with no matching API rule
        // makes the LEFT OUTER JOIN fill these six columns with NULL, which gives a null
        // loginApiRule.
        if ( !((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfMallId_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfMethodType) && _cursor.isNull(_cursorIndexOfRequestBody) && _cursor.isNull(_cursorIndexOfTokenKey)) )) {
          final int _tmpMallId_1;
          _tmpMallId_1 = _cursor.getInt(_cursorIndexOfMallId_1);
          final String _tmpUrl_1;
          // API-rule fields are stored as plain strings and go through no converter.
          _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          final String _tmpMethodType;
          _tmpMethodType = _cursor.getString(_cursorIndexOfMethodType);
          final String _tmpRequestBody;
          _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
          final String _tmpTokenKey;
          _tmpTokenKey = _cursor.getString(_cursorIndexOfTokenKey);
          _tmpLoginApiRule = new LoginApiRule(_tmpMallId_1,_tmpUrl_1,_tmpMethodType,_tmpRequestBody,_tmpTokenKey);
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpLoginApiRule.setId(_tmpId_1);
        }  else  {
          _tmpLoginApiRule = null;
        }
        // The LoginRule fields are assigned directly, and each may be null independently of the
        // other.
        _result = new LoginRule();
        _result.loginWebRule = _tmpLoginWebRule;
        _result.loginApiRule = _tmpLoginApiRule;
      } else {
        // If no web rule exists for mId, there is no row at all, so the method returns null rather
        // than an empty LoginRule.
        _result = null;
      }
      return _result;
    } finally {
      // The finally block runs on success, on a null result, and on any exception from the column
      // lookups or converters.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LoginRule> getAllInfo() {
    // This is the same join with no WHERE. Every web rule appears at least once, and once per
    // matching API rule: a mall with two API rules yields two rows.
    final String _sql = "SELECT * FROM login_web_rules AS loginWebRule LEFT OUTER JOIN login_api_rules AS loginApiRule ON loginApiRule.login_m_id = loginWebRule.mall_id ";
    // The query takes zero arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfLoginScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "loginScripts");
      final int _cursorIndexOfCaptchaContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "captcha_container");
      final int _cursorIndexOfFailMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_message");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMallId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "login_m_id");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethodType = CursorUtil.getColumnIndexOrThrow(_cursor, "method_type");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "request_body");
      final int _cursorIndexOfTokenKey = CursorUtil.getColumnIndexOrThrow(_cursor, "token_key");
      // getCount presizes the list. An empty table gives an empty list, not null.
      final List<LoginRule> _result = new ArrayList<LoginRule>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once.
      while(_cursor.moveToNext()) {
        final LoginRule _item;
        final LoginWebRule _tmpLoginWebRule;
        // Each row is mapped on its own, as in getInfo. Rows are not merged by mall id, so the
        // list can hold separate LoginWebRule objects built from the same web rule.
        if ( !((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMallId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLoginScripts) && _cursor.isNull(_cursorIndexOfCaptchaContainer) && _cursor.isNull(_cursorIndexOfFailMessage)) )) {
          final int _tmpMallId;
          _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
          final QueryRuleBody _tmpUrl;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfUrl);
          _tmpUrl = QueryRuleConverter.toParsingOrderRule(_tmp);
          final QueryRuleBody _tmpLoginScripts;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfLoginScripts);
          _tmpLoginScripts = QueryRuleConverter.toParsingOrderRule(_tmp_1);
          final ParsingOrderRules _tmpCaptchaContainer;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfCaptchaContainer);
          _tmpCaptchaContainer = OrderRuleConverter.toParsingOrderRule(_tmp_2);
          final ParsingOrderRules _tmpFailMessage;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfFailMessage);
          _tmpFailMessage = OrderRuleConverter.toParsingOrderRule(_tmp_3);
          _tmpLoginWebRule = new LoginWebRule(_tmpMallId,_tmpUrl,_tmpLoginScripts,_tmpCaptchaContainer,_tmpFailMessage);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpLoginWebRule.setId(_tmpId);
        }  else  {
          _tmpLoginWebRule = null;
        }
        final LoginApiRule _tmpLoginApiRule;
        // An API half of all NULLs means this web rule had no API rule in the join.
        if ( !((_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfMallId_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfMethodType) && _cursor.isNull(_cursorIndexOfRequestBody) && _cursor.isNull(_cursorIndexOfTokenKey)) )) {
          final int _tmpMallId_1;
          _tmpMallId_1 = _cursor.getInt(_cursorIndexOfMallId_1);
          final String _tmpUrl_1;
          _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
          final String _tmpMethodType;
          _tmpMethodType = _cursor.getString(_cursorIndexOfMethodType);
          final String _tmpRequestBody;
          _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
          final String _tmpTokenKey;
          _tmpTokenKey = _cursor.getString(_cursorIndexOfTokenKey);
          _tmpLoginApiRule = new LoginApiRule(_tmpMallId_1,_tmpUrl_1,_tmpMethodType,_tmpRequestBody,_tmpTokenKey);
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
          _tmpLoginApiRule.setId(_tmpId_1);
        }  else  {
          _tmpLoginApiRule = null;
        }
        _item = new LoginRule();
        _item.loginWebRule = _tmpLoginWebRule;
        _item.loginApiRule = _tmpLoginApiRule;
        // Items keep the cursor's row order, and the query has no ORDER BY, so that order is
        // whatever SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
