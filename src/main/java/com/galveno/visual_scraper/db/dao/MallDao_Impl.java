/*
 * Carries out the MallDao queries against a RoomDatabase. Writes go through one insertion adapter
 * whose INSERT OR REPLACE statement is compiled once and rebound for each entity, all inside a
 * single transaction. Each read acquires a pooled RoomSQLiteQuery, binds its arguments and runs
 * it. It then looks up every column position by name and maps each row to a MallEntity. A finally
 * block closes the cursor and releases the query, so both are freed even if mapping throws. The
 * only state kept between calls is the database handle and the adapter.
 */
package com.galveno.visual_scraper.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveno.visual_scraper.db.entity.MallEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method blocks the calling thread until SQLite answers, so callers are expected to stay off
 * the main thread, which Room by default rejects for queries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MallDao_Impl implements MallDao {
  // Sole path to SQLite for this class: transactions, cursors and compiled statements all come
  // from this handle.
  private final RoomDatabase __db;

  // Binds a MallEntity into the twelve placeholders of createQuery; insertList reuses it for every
  // element of a batch.
  private final EntityInsertionAdapter<MallEntity> __insertionAdapterOfMallEntity;

  public MallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMallEntity = new EntityInsertionAdapter<MallEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below, 1 for m_id through 12 for
        // find_pwd_url. nullif(?, 0) turns an id of 0 into NULL, so such an entity is inserted
        // with a NULL m_id instead of clashing with a row stored under 0. OR REPLACE deletes any
        // stored row that clashes on a unique constraint before inserting, which is how a resynced
        // mall overwrites the stored one.
        return "INSERT OR REPLACE INTO `malls` (`m_id`,`name`,`display_name`,`domain`,`icon_url`,`logo_url`,`is_active`,`isLoginTypeJson`,`isOrderTypeJson`,`version`,`find_id_url`,`find_pwd_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each String getter is tested for null and bound with bindNull, since bindString does not
      // accept null; int getters are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, MallEntity value) {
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
        if (value.getDomain() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDomain());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogoUrl());
        }
        // is_active, isLoginTypeJson and isOrderTypeJson are ints in the entity and are stored
        // unchanged, with no mapping to 0 or 1.
        stmt.bindLong(7, value.getIsActive());
        stmt.bindLong(8, value.getIsLoginTypeJson());
        stmt.bindLong(9, value.getIsOrderTypeJson());
        stmt.bindLong(10, value.getVersion());
        // Indexes 11 and 12 are the last two columns of createQuery; reordering either side
        // without the other would swap the two stored URLs.
        if (value.getFindIdUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFindIdUrl());
        }
        if (value.getFindPwUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFindPwUrl());
        }
      }
    };
  }

  // Inserts the whole list in one transaction and returns one rowid per entity, in the same order
  // as malls. An exception from any row skips setTransactionSuccessful, so endTransaction rolls
  // back the rows already written in this call.
  @Override
  public List<Long> insertList(final List<MallEntity> malls) {
    // Room's check that throws if this blocking call is made inside a suspending transaction from
    // a thread that does not own it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE no row is skipped, so every entry is a real rowid; an empty list writes
      // nothing and returns an empty list.
      List<Long> _result = __insertionAdapterOfMallEntity.insertAndReturnIdsList(malls);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Builds its SQL on each call, because the number of placeholders follows the size of mIds.
  @Override
  public List<MallEntity> findMallByIds(final List<Integer> mIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM malls WHERE m_id IN (");
    final int _inputSize = mIds.size();
    // For mIds of size 3 this appends ?,?,? so the text ends in IN (?,?,?); size 0 leaves IN (),
    // which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Binding slots equal the placeholder count, and bound indexes run from 1 to _inputSize.
    final int _argCount = 0 + _inputSize;
    // The query object comes from Room's shared pool and goes back to it in the finally block; it
    // must not be touched after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : mIds) {
      // A null id binds NULL, and m_id IN (NULL) is never true, so null entries add no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory first, and null means no cancellation signal, so
    // the cursor reads straight from the statement until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved by name once, before the loop, so the mapping does not depend on
      // the column order SELECT * yields; a missing column throws here rather than misreading
      // data.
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
      // Sized to the row count up front. The SQL has no ORDER BY, so rows arrive in SQLite's order
      // rather than that of mIds, and an id listed twice still yields one entity.
      final List<MallEntity> _result = new ArrayList<MallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MallEntity _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        // Text columns are tested with isNull first, so SQL NULL reaches the entity as a Java null
        // instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpDomain;
        if (_cursor.isNull(_cursorIndexOfDomain)) {
          _tmpDomain = null;
        } else {
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final int _tmpIsActive;
        // Integer columns are read without a null check and always land in a plain int.
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpIsLoginTypeJson;
        _tmpIsLoginTypeJson = _cursor.getInt(_cursorIndexOfIsLoginTypeJson);
        final int _tmpIsOrderTypeJson;
        _tmpIsOrderTypeJson = _cursor.getInt(_cursorIndexOfIsOrderTypeJson);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpFindIdUrl;
        if (_cursor.isNull(_cursorIndexOfFindIdUrl)) {
          _tmpFindIdUrl = null;
        } else {
          _tmpFindIdUrl = _cursor.getString(_cursorIndexOfFindIdUrl);
        }
        final String _tmpFindPwUrl;
        if (_cursor.isNull(_cursorIndexOfFindPwUrl)) {
          _tmpFindPwUrl = null;
        } else {
          _tmpFindPwUrl = _cursor.getString(_cursorIndexOfFindPwUrl);
        }
        _item_1 = new MallEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpDomain,_tmpLogoUrl,_tmpIconUrl,_tmpIsActive,_tmpIsLoginTypeJson,_tmpIsOrderTypeJson,_tmpVersion,_tmpFindIdUrl,_tmpFindPwUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool; both happen even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same column mapping as findMallByIds for a single id and returns the first row, or
  // null when none matches, so callers must check for null.
  @Override
  public MallEntity getMall(final int mId) {
    final String _sql = "SELECT * FROM malls WHERE m_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mId);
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
      final MallEntity _result;
      // Only the first row is read; any further rows the cursor holds are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpDomain;
        if (_cursor.isNull(_cursorIndexOfDomain)) {
          _tmpDomain = null;
        } else {
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpIsLoginTypeJson;
        _tmpIsLoginTypeJson = _cursor.getInt(_cursorIndexOfIsLoginTypeJson);
        final int _tmpIsOrderTypeJson;
        _tmpIsOrderTypeJson = _cursor.getInt(_cursorIndexOfIsOrderTypeJson);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpFindIdUrl;
        if (_cursor.isNull(_cursorIndexOfFindIdUrl)) {
          _tmpFindIdUrl = null;
        } else {
          _tmpFindIdUrl = _cursor.getString(_cursorIndexOfFindIdUrl);
        }
        final String _tmpFindPwUrl;
        if (_cursor.isNull(_cursorIndexOfFindPwUrl)) {
          _tmpFindPwUrl = null;
        } else {
          _tmpFindPwUrl = _cursor.getString(_cursorIndexOfFindPwUrl);
        }
        _result = new MallEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpDomain,_tmpLogoUrl,_tmpIconUrl,_tmpIsActive,_tmpIsLoginTypeJson,_tmpIsOrderTypeJson,_tmpVersion,_tmpFindIdUrl,_tmpFindPwUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every mall with no filter and no ORDER BY; an empty table gives an empty list, never
  // null.
  @Override
  public List<MallEntity> getMalls() {
    final String _sql = "SELECT * FROM malls";
    // Zero binding slots, because the SQL has no placeholders.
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
      // Capacity comes from getCount, and the loop then adds one entity per row in cursor order.
      final List<MallEntity> _result = new ArrayList<MallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MallEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpDomain;
        if (_cursor.isNull(_cursorIndexOfDomain)) {
          _tmpDomain = null;
        } else {
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final String _tmpLogoUrl;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null;
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpIsLoginTypeJson;
        _tmpIsLoginTypeJson = _cursor.getInt(_cursorIndexOfIsLoginTypeJson);
        final int _tmpIsOrderTypeJson;
        _tmpIsOrderTypeJson = _cursor.getInt(_cursorIndexOfIsOrderTypeJson);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpFindIdUrl;
        if (_cursor.isNull(_cursorIndexOfFindIdUrl)) {
          _tmpFindIdUrl = null;
        } else {
          _tmpFindIdUrl = _cursor.getString(_cursorIndexOfFindIdUrl);
        }
        final String _tmpFindPwUrl;
        if (_cursor.isNull(_cursorIndexOfFindPwUrl)) {
          _tmpFindPwUrl = null;
        } else {
          _tmpFindPwUrl = _cursor.getString(_cursorIndexOfFindPwUrl);
        }
        _item = new MallEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpDomain,_tmpLogoUrl,_tmpIconUrl,_tmpIsActive,_tmpIsLoginTypeJson,_tmpIsOrderTypeJson,_tmpVersion,_tmpFindIdUrl,_tmpFindPwUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
