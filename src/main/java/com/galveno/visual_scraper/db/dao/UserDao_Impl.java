/*
 * Stores and reads mall login accounts in the SQLite table `users` through Room. Each write method
 * runs one statement inside its own transaction, and each read method maps cursor rows back into
 * UserEntity objects. Passwords pass through AESConverter in both directions, so the `pwd` column
 * holds only what AESConverter.encrypt returns, and readers get a Password back from
 * AESConverter.decrypt. Booleans are stored as 1 and 0. Every statement and cursor is released in
 * a finally block, so the RoomDatabase in __db is the only state kept between calls, and every
 * call runs on the calling thread.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.converter.AESConverter;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.query.Password;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that every statement and transaction runs on; the adapters and shared statements
  // below are all bound to it.
  private final RoomDatabase __db;

  // Inserts a whole UserEntity; it is built once in the constructor and reused by every insert
  // call.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Rewrites every column of the row whose u_id equals the entity's id; update uses it.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // Each shared statement is acquired, bound, run and released within a single method call below.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserLastScrapAt;

  // Changes is_login for every account of a mall, not for a single account.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserIsLogin;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUsersByMallId;

  // Only builds the adapters and statement holders; no SQL runs here, because each createQuery is
  // called when its statement is first needed.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid: an entity
        // with id 0 gets a fresh u_id, while one with id 7 keeps 7. OR IGNORE skips a row that
        // breaks a constraint, such as an existing u_id 7, instead of throwing.
        return "INSERT OR IGNORE INTO `users` (`u_id`,`mall_id`,`user_id`,`pwd`,`cookie`,`is_login`,`is_progress`,`last_scrap_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Bind positions 1 to 8 follow the column list in createQuery; reordering either side
        // stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        final String _tmp;
        // The password is stored only in the form AESConverter.encrypt returns; a null result is
        // written as SQL NULL.
        _tmp = AESConverter.encrypt(value.getUserPwd());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getCookie() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCookie());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        _tmp_1 = value.isLogin() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isProgress() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getLastScrapAt());
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, u_id included, is set from the entity, and the row is found by its u_id;
        // an entity whose id matches no row changes nothing. OR ABORT makes a constraint violation
        // throw and undo this statement.
        return "UPDATE OR ABORT `users` SET `u_id` = ?,`mall_id` = ?,`user_id` = ?,`pwd` = ?,`cookie` = ?,`is_login` = ?,`is_progress` = ?,`last_scrap_at` = ? WHERE `u_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMallId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        final String _tmp;
        // Same encryption as on insert, so an update encrypts the entity's current Password again
        // rather than keeping the stored text.
        _tmp = AESConverter.encrypt(value.getUserPwd());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getCookie() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCookie());
        }
        final int _tmp_1;
        _tmp_1 = value.isLogin() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isProgress() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getLastScrapAt());
        // Parameter 9 is the WHERE key and is bound to the same id as parameter 1, so the row
        // keeps its u_id.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every account of every mall.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserLastScrapAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with this mall and account name gets the new time; when nothing matches,
        // nothing changes.
        final String _query = "UPDATE users SET last_scrap_at = ? WHERE mall_id = ? AND user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserIsLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET is_login = ? WHERE mall_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUsersByMallId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM users WHERE mall_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final UserEntity entity) {
    // Throws before anything runs if the caller is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row; the long is boxed into the
      // Long result.
      long _result = __insertionAdapterOfUserEntity.insertAndReturnId(entity);
      // This only marks the transaction; endTransaction in finally commits it, or rolls it back if
      // the insert threw before this line.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; the count of changed rows it returns is
      // dropped here.
      __updateAdapterOfUserEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it is returned for reuse even when the delete throws.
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

  @Override
  public void updateUserLastScrapAt(final long lastScrapAt, final int mallId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserLastScrapAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastScrapAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mallId);
    _argIndex = 3;
    // A null userId binds NULL, and user_id = NULL is never true in SQL, so such a call updates no
    // row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserLastScrapAt.release(_stmt);
    }
  }

  @Override
  public void updateUserIsLogin(final int mallId, final boolean isLogin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserIsLogin.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isLogin ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mallId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserIsLogin.release(_stmt);
    }
  }

  @Override
  public void deleteUsersByMallId(final int mallId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsersByMallId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mallId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUsersByMallId.release(_stmt);
    }
  }

  @Override
  public List<UserEntity> getUsers() {
    final String _sql = "SELECT * FROM users ";
    // Pooled query object with zero bind arguments; it is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is not copied and the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      // Sized to the row count, so the loop never has to grow the list.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Password _tmpUserPwd;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUserPwd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPwd);
        }
        // The stored text, or null for a NULL column, goes through AESConverter.decrypt to rebuild
        // the Password.
        _tmpUserPwd = AESConverter.decrypt(_tmp);
        // The constructor takes only the mall, account name and password; id, cookie, both flags
        // and the last scrap time are set afterwards with setters.
        _item = new UserEntity(_tmpMallId,_tmpUserId,_tmpUserPwd);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        _item.setCookie(_tmpCookie);
        final boolean _tmpIsLogin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLogin);
        // Any nonzero value reads as true.
        _tmpIsLogin = _tmp_1 != 0;
        _item.setLogin(_tmpIsLogin);
        final boolean _tmpIsProgress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsProgress);
        _tmpIsProgress = _tmp_2 != 0;
        _item.setProgress(_tmpIsProgress);
        final long _tmpLastScrapAt;
        _tmpLastScrapAt = _cursor.getLong(_cursorIndexOfLastScrapAt);
        _item.setLastScrapAt(_tmpLastScrapAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserEntity getUser(final int uId) {
    final String _sql = "SELECT * FROM users where u_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      final UserEntity _result;
      // moveToFirst is false on an empty result, which leads to the null return; only the first
      // row is ever read.
      if(_cursor.moveToFirst()) {
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Password _tmpUserPwd;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUserPwd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPwd);
        }
        _tmpUserPwd = AESConverter.decrypt(_tmp);
        _result = new UserEntity(_tmpMallId,_tmpUserId,_tmpUserPwd);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        _result.setCookie(_tmpCookie);
        final boolean _tmpIsLogin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp_1 != 0;
        _result.setLogin(_tmpIsLogin);
        final boolean _tmpIsProgress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsProgress);
        _tmpIsProgress = _tmp_2 != 0;
        _result.setProgress(_tmpIsProgress);
        final long _tmpLastScrapAt;
        _tmpLastScrapAt = _cursor.getLong(_cursorIndexOfLastScrapAt);
        _result.setLastScrapAt(_tmpLastScrapAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserEntity getUserByNameAndMall(final String name, final int mId) {
    final String _sql = "SELECT * FROM users where user_id = ? AND mall_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, mId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Password _tmpUserPwd;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUserPwd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPwd);
        }
        _tmpUserPwd = AESConverter.decrypt(_tmp);
        _result = new UserEntity(_tmpMallId,_tmpUserId,_tmpUserPwd);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        _result.setCookie(_tmpCookie);
        final boolean _tmpIsLogin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp_1 != 0;
        _result.setLogin(_tmpIsLogin);
        final boolean _tmpIsProgress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsProgress);
        _tmpIsProgress = _tmp_2 != 0;
        _result.setProgress(_tmpIsProgress);
        final long _tmpLastScrapAt;
        _tmpLastScrapAt = _cursor.getLong(_cursorIndexOfLastScrapAt);
        _result.setLastScrapAt(_tmpLastScrapAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserEntity> findUsersByLoginState(final int login) {
    final String _sql = "SELECT * FROM users WHERE is_login = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, login);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "u_id");
      final int _cursorIndexOfMallId = CursorUtil.getColumnIndexOrThrow(_cursor, "mall_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfIsProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress");
      final int _cursorIndexOfLastScrapAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_scrap_at");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final int _tmpMallId;
        _tmpMallId = _cursor.getInt(_cursorIndexOfMallId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Password _tmpUserPwd;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUserPwd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPwd);
        }
        _tmpUserPwd = AESConverter.decrypt(_tmp);
        _item = new UserEntity(_tmpMallId,_tmpUserId,_tmpUserPwd);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        _item.setCookie(_tmpCookie);
        final boolean _tmpIsLogin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp_1 != 0;
        _item.setLogin(_tmpIsLogin);
        final boolean _tmpIsProgress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsProgress);
        _tmpIsProgress = _tmp_2 != 0;
        _item.setProgress(_tmpIsProgress);
        final long _tmpLastScrapAt;
        _tmpLastScrapAt = _cursor.getLong(_cursorIndexOfLastScrapAt);
        _item.setLastScrapAt(_tmpLastScrapAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
