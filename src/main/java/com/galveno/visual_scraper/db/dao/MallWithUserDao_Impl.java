/*
 * Reads mall rows joined with their user accounts from a Room database and turns each joined row
 * into a MallWithUser pairing a MallEntity with a UserEntity. All three queries share one pattern:
 * take a pooled statement, bind its arguments, run it, look up column positions by name, and build
 * the two entities from each row, decrypting the stored password on the way. The mall half or the
 * user half of a row becomes null only when every one of its columns is NULL. The cursor and the
 * statement are always released in a finally block, so neither leaks when mapping throws.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galveno.visual_scraper.db.converter.AESConverter;
import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.query.Password;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every query through the RoomDatabase handed to the constructor and keeps no other state, so
 * calls do not depend on each other or on their order.
 */
public final class MallWithUserDao_Impl implements MallWithUserDao {
  /**
   * Shared by all three queries for the thread check and for running the statement.
   */
  private final RoomDatabase __db;

  public MallWithUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns the first row where the mall id and the account's user_id both match, or null when no
   * row matches. The INNER JOIN drops malls that have no matching user.
   */
  @Override
  public MallWithUser getInfo(int mallId, String userId) {
    // Both placeholders are filled by position: 1 is the mall id and 2 is the user id.
    final String _sql = "SELECT * FROM malls AS mallInfo INNER JOIN users AS userInfo ON userInfo.mall_id = mallInfo.m_id WHERE mallInfo.m_id = ? AND userInfo.user_id = ? ";
    // The 2 sets how many argument slots the pooled statement has; it must match the number of
    // placeholders, and the statement goes back to the pool only through release() in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mallId);
    _argIndex = 2;
    // A null userId is bound as SQL NULL, and "user_id = NULL" is never true in SQL, so getInfo(3,
    // null) finds no row and returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Room check that rejects this blocking query while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    // The false means the cursor is not copied into memory first, and the null means no
    // cancellation signal, so the cursor must stay open until mapping is done.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by column name once, before any row is read, so the column order
      // of SELECT * does not matter; a missing name throws instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "m_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfIsLoginTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoginTypeJson");
      final int _cursorIndexOfIsOrderTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrderTypeJson");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfFindIdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "find_id_url");
      final int _cursorIndexOfFindPwUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "find_pwd_url");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      final MallWithUser _result;
      // Only the first row is mapped; if several accounts share the same user_id for one mall, the
      // others are ignored, and an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        final MallEntity _tmpMall;
        // The mall part becomes null only when all twelve mall columns are NULL; one non-null
        // column is enough to build the entity.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfDomain) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsLoginTypeJson) && _cursor.isNull(_cursorIndexOfIsOrderTypeJson) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfFindIdUrl) && _cursor.isNull(_cursorIndexOfFindPwUrl))) {
          final int _tmpM_id;
          _tmpM_id = _cursor.getInt(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDisplay_name;
          _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
          final String _tmpDomain;
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
          final String _tmpIcon_url;
          _tmpIcon_url = _cursor.getString(_cursorIndexOfIconUrl);
          final String _tmpLogo_url;
          _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
          final int _tmpIs_active;
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
          final int _tmpIsLoginTypeJson;
          _tmpIsLoginTypeJson = _cursor.getInt(_cursorIndexOfIsLoginTypeJson);
          final int _tmpIsOrderTypeJson;
          _tmpIsOrderTypeJson = _cursor.getInt(_cursorIndexOfIsOrderTypeJson);
          final int _tmpVersion;
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          final String _tmpFind_id_url;
          _tmpFind_id_url = _cursor.getString(_cursorIndexOfFindIdUrl);
          final String _tmpFind_pwd_url;
          _tmpFind_pwd_url = _cursor.getString(_cursorIndexOfFindPwUrl);
          // The values are passed in the order the MallEntity constructor expects, which is not
          // the order they were read: logo_url comes before icon_url here.
          _tmpMall = new MallEntity(_tmpM_id,_tmpName,_tmpDisplay_name,_tmpDomain,_tmpLogo_url,_tmpIcon_url,_tmpIs_active,_tmpIsLoginTypeJson,_tmpIsOrderTypeJson,_tmpVersion,_tmpFind_id_url,_tmpFind_pwd_url);
        }  else  {
          _tmpMall = null;
        }
        final UserEntity _tmpUser;
        // Same rule for the user part: it is null only when all eight user columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfUId) && _cursor.isNull(_cursorIndexOfMallId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserPwd) && _cursor.isNull(_cursorIndexOfCookie) && _cursor.isNull(_cursorIndexOfIsLogin) && _cursor.isNull(_cursorIndexOfIsProgress) && _cursor.isNull(_cursorIndexOfLastScrapAt))) {
          final int _tmpMallId;
          _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpPwD;
          _tmpPwD = _cursor.getString(_cursorIndexOfUserPwd);
          final Password _tmpPwd;
          // The pwd column holds the password in encrypted text form, and AESConverter turns it
          // back into a Password before the entity is built, so callers never see the stored form.
          _tmpPwd = AESConverter.decrypt(_tmpPwD);
          // The constructor takes only mall id, account id and password; the row id, cookie, flags
          // and scrape time are set afterwards with setters.
          _tmpUser = new UserEntity(_tmpMallId,_tmpUserId,_tmpPwd);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfUId);
          _tmpUser.setId(_tmpId);
          final String _tmpCookie;
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
          _tmpUser.setCookie(_tmpCookie);
          final boolean _tmpIs_login;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
          // Any non-zero stored value counts as logged in: 0 gives false, while 1 or 2 give true.
          _tmpIs_login = _tmp != 0;
          _tmpUser.setLogin(_tmpIs_login);
          final boolean _tmpIs_progress;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsProgress);
          _tmpIs_progress = _tmp_1 != 0;
          _tmpUser.setProgress(_tmpIs_progress);
          final long _tmpLast_scrap_at;
          // Read as a long, so a value beyond int range such as 3000000000 is kept whole.
          _tmpLast_scrap_at = _cursor.getLong(_cursorIndexOfLastScrapAt);
          _tmpUser.setLastScrapAt(_tmpLast_scrap_at);
        }  else  {
          _tmpUser = null;
        }
        // The pair is built even when one side is null, so callers must check each part before
        // using it.
        _result = new MallWithUser(_tmpMall,_tmpUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one MallWithUser for each joined row whose is_active and is_login are both 1, in the
   * order SQLite returns them.
   */
  @Override
  public List<MallWithUser> getInfosForActiveUser() {
    // Plain JOIN is an inner join, so malls without a user row and users without a mall row are
    // left out.
    final String _sql = "SELECT * FROM malls AS mallInfo JOIN users AS userInfo ON userInfo.mall_id = mallInfo.m_id WHERE is_active = 1 AND is_login = 1";
    // No placeholders, so the statement is acquired with zero argument slots and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "m_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfIsLoginTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoginTypeJson");
      final int _cursorIndexOfIsOrderTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrderTypeJson");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfFindIdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "find_id_url");
      final int _cursorIndexOfFindPwUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "find_pwd_url");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      // The list is sized from the row count up front; when nothing matches the method returns an
      // empty list, never null.
      final List<MallWithUser> _result = new ArrayList<MallWithUser>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop
      // once the rows run out.
      while(_cursor.moveToNext()) {
        final MallWithUser _item;
        final MallEntity _tmpMall;
        // Each row decides on its own whether its mall part is null, using the same
        // all-columns-NULL test as getInfo.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfDomain) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsLoginTypeJson) && _cursor.isNull(_cursorIndexOfIsOrderTypeJson) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfFindIdUrl) && _cursor.isNull(_cursorIndexOfFindPwUrl))) {
          final int _tmpM_id;
          _tmpM_id = _cursor.getInt(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDisplay_name;
          _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
          final String _tmpDomain;
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
          final String _tmpIcon_url;
          _tmpIcon_url = _cursor.getString(_cursorIndexOfIconUrl);
          final String _tmpLogo_url;
          _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
          final int _tmpIs_active;
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
          final int _tmpIsLoginTypeJson;
          _tmpIsLoginTypeJson = _cursor.getInt(_cursorIndexOfIsLoginTypeJson);
          final int _tmpIsOrderTypeJson;
          _tmpIsOrderTypeJson = _cursor.getInt(_cursorIndexOfIsOrderTypeJson);
          final int _tmpVersion;
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          final String _tmpFind_id_url;
          _tmpFind_id_url = _cursor.getString(_cursorIndexOfFindIdUrl);
          final String _tmpFind_pwd_url;
          _tmpFind_pwd_url = _cursor.getString(_cursorIndexOfFindPwUrl);
          _tmpMall = new MallEntity(_tmpM_id,_tmpName,_tmpDisplay_name,_tmpDomain,_tmpLogo_url,_tmpIcon_url,_tmpIs_active,_tmpIsLoginTypeJson,_tmpIsOrderTypeJson,_tmpVersion,_tmpFind_id_url,_tmpFind_pwd_url);
        }  else  {
          _tmpMall = null;
        }
        final UserEntity _tmpUser;
        // The user part is tested per row the same way, so a list element may have only one side
        // filled.
        if (! (_cursor.isNull(_cursorIndexOfUId) && _cursor.isNull(_cursorIndexOfMallId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserPwd) && _cursor.isNull(_cursorIndexOfCookie) && _cursor.isNull(_cursorIndexOfIsLogin) && _cursor.isNull(_cursorIndexOfIsProgress) && _cursor.isNull(_cursorIndexOfLastScrapAt))) {
          final int _tmpMallId;
          _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpPwD;
          _tmpPwD = _cursor.getString(_cursorIndexOfUserPwd);
          final Password _tmpPwd;
          // Decryption runs once per row, so its cost grows with the number of active logged-in
          // accounts.
          _tmpPwd = AESConverter.decrypt(_tmpPwD);
          _tmpUser = new UserEntity(_tmpMallId,_tmpUserId,_tmpPwd);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfUId);
          _tmpUser.setId(_tmpId);
          final String _tmpCookie;
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
          _tmpUser.setCookie(_tmpCookie);
          final boolean _tmpIs_login;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
          _tmpIs_login = _tmp != 0;
          _tmpUser.setLogin(_tmpIs_login);
          final boolean _tmpIs_progress;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsProgress);
          _tmpIs_progress = _tmp_1 != 0;
          _tmpUser.setProgress(_tmpIs_progress);
          final long _tmpLast_scrap_at;
          _tmpLast_scrap_at = _cursor.getLong(_cursorIndexOfLastScrapAt);
          // The scrape time is set last, after the flags, and like them it replaces whatever the
          // constructor left there.
          _tmpUser.setLastScrapAt(_tmpLast_scrap_at);
        }  else  {
          _tmpUser = null;
        }
        // A new pair is made for each row; a mall with two logged-in accounts appears twice, once
        // with each user.
        _item = new MallWithUser(_tmpMall,_tmpUser);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here also covers a failure partway through the loop, when some items have already
      // been added to the list.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first joined row for the given mall id whose is_active and is_login are both 1, or
   * null when there is none.
   */
  @Override
  public MallWithUser getInfoForActiveUser(int mallId) {
    // The WHERE clause tests mall_id and is_login, which come from the user side, so a mall with
    // no user row fails the filter even though it is a LEFT JOIN. Every row returned therefore has
    // user columns.
    final String _sql = "SELECT * FROM malls AS mallInfo LEFT JOIN users AS userInfo ON userInfo.mall_id = mallInfo.m_id WHERE mall_id = ? AND is_active = 1 AND is_login = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int mall id is bound as a long into the single slot acquired above.
    _statement.bindLong(_argIndex, mallId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "m_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfIsLoginTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoginTypeJson");
      final int _cursorIndexOfIsOrderTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrderTypeJson");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfFindIdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "find_id_url");
      final int _cursorIndexOfFindPwUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "find_pwd_url");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      final MallWithUser _result;
      // As in getInfo, only the first matching row is used; with two logged-in accounts for one
      // mall, the one SQLite returns first wins.
      if(_cursor.moveToFirst()) {
        final MallEntity _tmpMall;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfDomain) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsLoginTypeJson) && _cursor.isNull(_cursorIndexOfIsOrderTypeJson) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfFindIdUrl) && _cursor.isNull(_cursorIndexOfFindPwUrl))) {
          final int _tmpM_id;
          _tmpM_id = _cursor.getInt(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDisplay_name;
          _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
          final String _tmpDomain;
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
          final String _tmpIcon_url;
          _tmpIcon_url = _cursor.getString(_cursorIndexOfIconUrl);
          final String _tmpLogo_url;
          _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
          final int _tmpIs_active;
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
          final int _tmpIsLoginTypeJson;
          _tmpIsLoginTypeJson = _cursor.getInt(_cursorIndexOfIsLoginTypeJson);
          final int _tmpIsOrderTypeJson;
          _tmpIsOrderTypeJson = _cursor.getInt(_cursorIndexOfIsOrderTypeJson);
          final int _tmpVersion;
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          final String _tmpFind_id_url;
          _tmpFind_id_url = _cursor.getString(_cursorIndexOfFindIdUrl);
          final String _tmpFind_pwd_url;
          _tmpFind_pwd_url = _cursor.getString(_cursorIndexOfFindPwUrl);
          _tmpMall = new MallEntity(_tmpM_id,_tmpName,_tmpDisplay_name,_tmpDomain,_tmpLogo_url,_tmpIcon_url,_tmpIs_active,_tmpIsLoginTypeJson,_tmpIsOrderTypeJson,_tmpVersion,_tmpFind_id_url,_tmpFind_pwd_url);
        }  else  {
          _tmpMall = null;
        }
        final UserEntity _tmpUser;
        // Given the filter above, this test does not fail for a returned row, but it is kept in
        // the same form as in the other two queries.
        if (! (_cursor.isNull(_cursorIndexOfUId) && _cursor.isNull(_cursorIndexOfMallId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserPwd) && _cursor.isNull(_cursorIndexOfCookie) && _cursor.isNull(_cursorIndexOfIsLogin) && _cursor.isNull(_cursorIndexOfIsProgress) && _cursor.isNull(_cursorIndexOfLastScrapAt))) {
          final int _tmpMallId;
          _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpPwD;
          _tmpPwD = _cursor.getString(_cursorIndexOfUserPwd);
          final Password _tmpPwd;
          // The same decryption step as in the other queries, so a change to the stored password
          // format affects all three.
          _tmpPwd = AESConverter.decrypt(_tmpPwD);
          _tmpUser = new UserEntity(_tmpMallId,_tmpUserId,_tmpPwd);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfUId);
          _tmpUser.setId(_tmpId);
          final String _tmpCookie;
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
          _tmpUser.setCookie(_tmpCookie);
          final boolean _tmpIs_login;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
          _tmpIs_login = _tmp != 0;
          _tmpUser.setLogin(_tmpIs_login);
          final boolean _tmpIs_progress;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsProgress);
          _tmpIs_progress = _tmp_1 != 0;
          _tmpUser.setProgress(_tmpIs_progress);
          final long _tmpLast_scrap_at;
          _tmpLast_scrap_at = _cursor.getLong(_cursorIndexOfLastScrapAt);
          _tmpUser.setLastScrapAt(_tmpLast_scrap_at);
        }  else  {
          _tmpUser = null;
        }
        _result = new MallWithUser(_tmpMall,_tmpUser);
      } else {
        _result = null;
      }
      // Null here means no row matched, which the caller cannot tell apart from a mall that exists
      // but has no active logged-in user.
      return _result;
    } finally {
      // Released in the same order as the other methods: cursor first, then the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }
}
