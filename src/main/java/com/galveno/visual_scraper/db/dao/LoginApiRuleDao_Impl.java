/*
 * Implements LoginApiRuleDao by binding each LoginApiRule's six fields into one INSERT OR REPLACE
 * statement for the login_api_rules table. The whole list is written inside a single transaction.
 * The insertion adapter is built once per instance and reused for every call.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.entity.LoginApiRule;

import java.util.List;

@SuppressWarnings("unchecked")
public final class LoginApiRuleDao_Impl implements LoginApiRuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginApiRule> __insertionAdapterOfLoginApiRule;

  public LoginApiRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginApiRule = new EntityInsertionAdapter<LoginApiRule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, while any other id, such as 7, is bound
        // unchanged.
        return "INSERT OR REPLACE INTO `login_api_rules` (`_id`,`login_m_id`,`url`,`method_type`,`request_body`,`token_key`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginApiRule value) {
        // Parameter positions 1 to 6 follow the column list in createQuery, so the mall id fills
        // login_m_id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        // Each string is null-checked because bindString rejects null, so a null field is written
        // as SQL NULL instead.
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getMethodType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMethodType());
        }
        if (value.getRequestBody() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRequestBody());
        }
        if (value.getTokenKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTokenKey());
        }
      }
    };
  }

  @Override
  public List<Long> insert(final List<LoginApiRule> loginApiRule) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the list all-or-nothing: if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      // Returns one row id per input rule, in list order.
      List<Long> _result = __insertionAdapterOfLoginApiRule.insertAndReturnIdsList(loginApiRule);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
