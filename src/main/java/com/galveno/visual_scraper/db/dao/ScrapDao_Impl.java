/*
 * Writes and reads rows of the `scraps` table through a Room database, converting between each row
 * and a ScrapEntity. Writing goes through one insertion adapter, built once in the constructor,
 * which binds an entity's 22 values to the 22 placeholders of an INSERT OR REPLACE statement.
 * Reading runs a SELECT *, looks up every column's index by name, then copies the values into the
 * ScrapEntity constructor in the same column order the insert uses. The database handle is shared
 * by all three methods; the adapter is used only by inserts. No state is kept between calls: each
 * read acquires its own query and cursor and releases them before returning.
 */
package com.galveno.visual_scraper.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.galveno.visual_scraper.db.entity.ScrapEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrapDao against the `scraps` table, holding no data of its own beyond the database
 * handle and the prepared insertion adapter.
 */
public class ScrapDao_Impl implements ScrapDao {
  /**
   * Database every query and transaction runs on; fixed at construction and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Reusable writer for ScrapEntity rows whose SQL and binding rules are defined in the
   * constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfScrapEntity;

  /**
   * Builds the insertion adapter against the given database, so the object is ready for inserts
   * and queries as soon as it is constructed.
   */
  public ScrapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrapEntity = new EntityInsertionAdapter<ScrapEntity>(__db) {
      public String createQuery() {
        // The column list sets the order that bind must follow, position 1 for `_id` through
        // position 22 for `detail_page_div_css`. nullif(?, 0) turns an id of 0 into NULL, so an
        // entity with id 0 is not written with key 0, while any other id is kept. OR REPLACE makes
        // a row that conflicts with an existing one replace it instead of failing the insert.
        return "INSERT OR REPLACE INTO `scraps`(`_id`,`name`,`display_name`,`icon_url`,`version`,`login_url`,`purchase_url`,`domain`,`login_params`,`is_webview_login`,`valid_cookie_keys`,`purchase_page_div_css`,`script_codes`,`exception_codes`,`reg_ex`,`purchase_method_type`,`purchase_params`,`purchase_page_tbl_row_css`,`detail_method_type`,`detail_params`,`detail_domain_url`,`detail_page_div_css`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrapEntity value) {
        // The id is bound as is; the nullif in the SQL is what turns 0 into NULL, so no check is
        // needed here.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconUrl());
        }
        // Version is an int and is bound without a null check, so it is always stored as a number.
        stmt.bindLong(5, value.getVersion());
        if (value.getLoginUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLoginUrl());
        }
        if (value.getPurchaseUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPurchaseUrl());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDomain());
        }
        if (value.getLoginParams() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLoginParams());
        }
        // Stored as a plain integer, exactly as the getter returns it, and read back the same way
        // with getInt.
        stmt.bindLong(10, value.getIsWebviewLogin());
        if (value.getValidCookieKeys() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getValidCookieKeys());
        }
        if (value.getPurchasePageDivCss() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPurchasePageDivCss());
        }
        if (value.getScriptCodes() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getScriptCodes());
        }
        if (value.getExceptionCodes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExceptionCodes());
        }
        if (value.getRegEx() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegEx());
        }
        // Bound as an integer, like the detail method type at position 19.
        stmt.bindLong(16, value.getPurchaseMethodType());
        if (value.getPurchaseParams() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPurchaseParams());
        }
        if (value.getPurchasePageTblRowCss() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPurchasePageTblRowCss());
        }
        stmt.bindLong(19, value.getDetailMethodType());
        if (value.getDetailParams() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDetailParams());
        }
        if (value.getDetailDomainUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDetailDomainUrl());
        }
        if (value.getDetailPageDivCss() == null) {
          stmt.bindNull(22);
        } else {
          // Last of the 22 positions, matching the final `?` in the VALUES list.
          stmt.bindString(22, value.getDetailPageDivCss());
        }
      }
    };
  }

  @Override
  public void inserts(final List<ScrapEntity> scraps) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrapEntity.insert(scraps);
      // Must come after every insert has succeeded and before endTransaction; without it,
      // endTransaction would roll back even a fully successful batch.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so a transaction is never left open on this database.
      __db.endTransaction();
    }
  }

  @Override
  public ScrapEntity getScrap(String mall) {
    final String _sql = "SELECT * FROM scraps WHERE name = ?";
    // Acquired with room for one argument; the statement is released in the finally block once the
    // cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mall == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mall);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index is looked up by column name, so the mapping below does not depend on the order
      // of SELECT *. A missing column makes getColumnIndexOrThrow throw instead of reading the
      // wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfLoginUrl = _cursor.getColumnIndexOrThrow("login_url");
      final int _cursorIndexOfPurchaseUrl = _cursor.getColumnIndexOrThrow("purchase_url");
      final int _cursorIndexOfDomain = _cursor.getColumnIndexOrThrow("domain");
      final int _cursorIndexOfLoginParams = _cursor.getColumnIndexOrThrow("login_params");
      final int _cursorIndexOfIsWebviewLogin = _cursor.getColumnIndexOrThrow("is_webview_login");
      final int _cursorIndexOfValidCookieKeys = _cursor.getColumnIndexOrThrow("valid_cookie_keys");
      final int _cursorIndexOfPurchasePageDivCss = _cursor.getColumnIndexOrThrow("purchase_page_div_css");
      final int _cursorIndexOfScriptCodes = _cursor.getColumnIndexOrThrow("script_codes");
      final int _cursorIndexOfExceptionCodes = _cursor.getColumnIndexOrThrow("exception_codes");
      final int _cursorIndexOfRegEx = _cursor.getColumnIndexOrThrow("reg_ex");
      final int _cursorIndexOfPurchaseMethodType = _cursor.getColumnIndexOrThrow("purchase_method_type");
      final int _cursorIndexOfPurchaseParams = _cursor.getColumnIndexOrThrow("purchase_params");
      final int _cursorIndexOfPurchasePageTblRowCss = _cursor.getColumnIndexOrThrow("purchase_page_tbl_row_css");
      final int _cursorIndexOfDetailMethodType = _cursor.getColumnIndexOrThrow("detail_method_type");
      final int _cursorIndexOfDetailParams = _cursor.getColumnIndexOrThrow("detail_params");
      final int _cursorIndexOfDetailDomainUrl = _cursor.getColumnIndexOrThrow("detail_domain_url");
      final int _cursorIndexOfDetailPageDivCss = _cursor.getColumnIndexOrThrow("detail_page_div_css");
      final ScrapEntity _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch;
      // otherwise only this first row is read.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        // Int columns are read with getInt, which gives 0 for a NULL value rather than failing.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpLoginUrl;
        _tmpLoginUrl = _cursor.getString(_cursorIndexOfLoginUrl);
        final String _tmpPurchaseUrl;
        _tmpPurchaseUrl = _cursor.getString(_cursorIndexOfPurchaseUrl);
        final String _tmpDomain;
        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        final String _tmpLoginParams;
        _tmpLoginParams = _cursor.getString(_cursorIndexOfLoginParams);
        final int _tmpIsWebviewLogin;
        _tmpIsWebviewLogin = _cursor.getInt(_cursorIndexOfIsWebviewLogin);
        final String _tmpValidCookieKeys;
        _tmpValidCookieKeys = _cursor.getString(_cursorIndexOfValidCookieKeys);
        final String _tmpPurchasePageDivCss;
        _tmpPurchasePageDivCss = _cursor.getString(_cursorIndexOfPurchasePageDivCss);
        final String _tmpScriptCodes;
        _tmpScriptCodes = _cursor.getString(_cursorIndexOfScriptCodes);
        final String _tmpExceptionCodes;
        _tmpExceptionCodes = _cursor.getString(_cursorIndexOfExceptionCodes);
        final String _tmpRegEx;
        _tmpRegEx = _cursor.getString(_cursorIndexOfRegEx);
        final int _tmpPurchaseMethodType;
        _tmpPurchaseMethodType = _cursor.getInt(_cursorIndexOfPurchaseMethodType);
        final String _tmpPurchaseParams;
        _tmpPurchaseParams = _cursor.getString(_cursorIndexOfPurchaseParams);
        final String _tmpPurchasePageTblRowCss;
        _tmpPurchasePageTblRowCss = _cursor.getString(_cursorIndexOfPurchasePageTblRowCss);
        final int _tmpDetailMethodType;
        _tmpDetailMethodType = _cursor.getInt(_cursorIndexOfDetailMethodType);
        final String _tmpDetailParams;
        _tmpDetailParams = _cursor.getString(_cursorIndexOfDetailParams);
        final String _tmpDetailDomainUrl;
        _tmpDetailDomainUrl = _cursor.getString(_cursorIndexOfDetailDomainUrl);
        final String _tmpDetailPageDivCss;
        _tmpDetailPageDivCss = _cursor.getString(_cursorIndexOfDetailPageDivCss);
        // Arguments are passed in the table's column order, which must match the ScrapEntity
        // constructor's parameter order; two swapped String parameters would still compile and
        // silently exchange values.
        _result = new ScrapEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpIconUrl,_tmpVersion,_tmpLoginUrl,_tmpPurchaseUrl,_tmpDomain,_tmpLoginParams,_tmpIsWebviewLogin,_tmpValidCookieKeys,_tmpPurchasePageDivCss,_tmpScriptCodes,_tmpExceptionCodes,_tmpRegEx,_tmpPurchaseMethodType,_tmpPurchaseParams,_tmpPurchasePageTblRowCss,_tmpDetailMethodType,_tmpDetailParams,_tmpDetailDomainUrl,_tmpDetailPageDivCss);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if mapping
      // throws, so neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScrapEntity> getScraps() {
    final String _sql = "SELECT * FROM scraps ";
    // Acquired with zero arguments because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfLoginUrl = _cursor.getColumnIndexOrThrow("login_url");
      final int _cursorIndexOfPurchaseUrl = _cursor.getColumnIndexOrThrow("purchase_url");
      final int _cursorIndexOfDomain = _cursor.getColumnIndexOrThrow("domain");
      final int _cursorIndexOfLoginParams = _cursor.getColumnIndexOrThrow("login_params");
      final int _cursorIndexOfIsWebviewLogin = _cursor.getColumnIndexOrThrow("is_webview_login");
      final int _cursorIndexOfValidCookieKeys = _cursor.getColumnIndexOrThrow("valid_cookie_keys");
      final int _cursorIndexOfPurchasePageDivCss = _cursor.getColumnIndexOrThrow("purchase_page_div_css");
      final int _cursorIndexOfScriptCodes = _cursor.getColumnIndexOrThrow("script_codes");
      final int _cursorIndexOfExceptionCodes = _cursor.getColumnIndexOrThrow("exception_codes");
      final int _cursorIndexOfRegEx = _cursor.getColumnIndexOrThrow("reg_ex");
      final int _cursorIndexOfPurchaseMethodType = _cursor.getColumnIndexOrThrow("purchase_method_type");
      final int _cursorIndexOfPurchaseParams = _cursor.getColumnIndexOrThrow("purchase_params");
      final int _cursorIndexOfPurchasePageTblRowCss = _cursor.getColumnIndexOrThrow("purchase_page_tbl_row_css");
      final int _cursorIndexOfDetailMethodType = _cursor.getColumnIndexOrThrow("detail_method_type");
      final int _cursorIndexOfDetailParams = _cursor.getColumnIndexOrThrow("detail_params");
      final int _cursorIndexOfDetailDomainUrl = _cursor.getColumnIndexOrThrow("detail_domain_url");
      final int _cursorIndexOfDetailPageDivCss = _cursor.getColumnIndexOrThrow("detail_page_div_css");
      // Sized from the row count up front, so a table of, say, 40 rows fills the list without it
      // growing.
      final List<ScrapEntity> _result = new ArrayList<ScrapEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both moves to the first row and
      // stops after the last, and the loop reads each row exactly once.
      while(_cursor.moveToNext()) {
        final ScrapEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpLoginUrl;
        _tmpLoginUrl = _cursor.getString(_cursorIndexOfLoginUrl);
        final String _tmpPurchaseUrl;
        _tmpPurchaseUrl = _cursor.getString(_cursorIndexOfPurchaseUrl);
        final String _tmpDomain;
        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        final String _tmpLoginParams;
        _tmpLoginParams = _cursor.getString(_cursorIndexOfLoginParams);
        final int _tmpIsWebviewLogin;
        _tmpIsWebviewLogin = _cursor.getInt(_cursorIndexOfIsWebviewLogin);
        final String _tmpValidCookieKeys;
        _tmpValidCookieKeys = _cursor.getString(_cursorIndexOfValidCookieKeys);
        final String _tmpPurchasePageDivCss;
        _tmpPurchasePageDivCss = _cursor.getString(_cursorIndexOfPurchasePageDivCss);
        final String _tmpScriptCodes;
        _tmpScriptCodes = _cursor.getString(_cursorIndexOfScriptCodes);
        final String _tmpExceptionCodes;
        _tmpExceptionCodes = _cursor.getString(_cursorIndexOfExceptionCodes);
        final String _tmpRegEx;
        _tmpRegEx = _cursor.getString(_cursorIndexOfRegEx);
        final int _tmpPurchaseMethodType;
        _tmpPurchaseMethodType = _cursor.getInt(_cursorIndexOfPurchaseMethodType);
        final String _tmpPurchaseParams;
        _tmpPurchaseParams = _cursor.getString(_cursorIndexOfPurchaseParams);
        final String _tmpPurchasePageTblRowCss;
        _tmpPurchasePageTblRowCss = _cursor.getString(_cursorIndexOfPurchasePageTblRowCss);
        final int _tmpDetailMethodType;
        _tmpDetailMethodType = _cursor.getInt(_cursorIndexOfDetailMethodType);
        final String _tmpDetailParams;
        _tmpDetailParams = _cursor.getString(_cursorIndexOfDetailParams);
        final String _tmpDetailDomainUrl;
        _tmpDetailDomainUrl = _cursor.getString(_cursorIndexOfDetailDomainUrl);
        final String _tmpDetailPageDivCss;
        _tmpDetailPageDivCss = _cursor.getString(_cursorIndexOfDetailPageDivCss);
        // Same constructor argument order as in getScrap; both readers and bind must stay aligned
        // when the table changes.
        _item = new ScrapEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpIconUrl,_tmpVersion,_tmpLoginUrl,_tmpPurchaseUrl,_tmpDomain,_tmpLoginParams,_tmpIsWebviewLogin,_tmpValidCookieKeys,_tmpPurchasePageDivCss,_tmpScriptCodes,_tmpExceptionCodes,_tmpRegEx,_tmpPurchaseMethodType,_tmpPurchaseParams,_tmpPurchasePageTblRowCss,_tmpDetailMethodType,_tmpDetailParams,_tmpDetailDomainUrl,_tmpDetailPageDivCss);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The same cleanup as getScrap, run whether the loop finishes or throws partway through.
      _cursor.close();
      _statement.release();
    }
  }
}
