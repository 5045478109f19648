/*
 * Reads and writes MultiControlDevice rows in the ixnera_multi_control_device table through the
 * RoomDatabase passed to the constructor. Each row's multiid column holds the id of a
 * multi-control, and two methods filter on it, one to list and one to delete. Write methods
 * acquire a shared compiled statement, bind arguments, run it inside a transaction and release it
 * in finally. Read methods build pooled queries and copy each cursor row into a new
 * MultiControlDevice through its setters, storing booleans as 1 or 0.
 */
package com.ixnera.model.room_dao.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnera.model.room_dao.db.MultiControlDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MultiControlDeviceDao. Every method runs its SQL directly on the calling thread
 * against __db, and results are rebuilt from the database on each call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MultiControlDeviceDao_Impl implements MultiControlDeviceDao {
  // Database that all statements, queries and transactions in this class use.
  private final RoomDatabase __db;

  // Writes a whole MultiControlDevice; its SQL comes from createQuery and the object's values are
  // bound per call by bind.
  private final EntityInsertionAdapter __insertionAdapterOfMultiControlDevice;

  // Each shared statement holds fixed SQL and a reusable compiled statement, obtained with acquire
  // and returned with release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsRemove;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIsRemove;

  // Used by deleteByMultiControlId to drop every device row attached to one multi-control id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMultiControlId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MultiControlDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes an object whose key already exists overwrite that row, so
    // addOrUpdate serves for both new and changed devices.
    this.__insertionAdapterOfMultiControlDevice = new EntityInsertionAdapter<MultiControlDevice>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ixnera_multi_control_device`(`id`,`multiid`,`deviceId`,`devicemac`,`devicetype`,`isRemove`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiControlDevice value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMultiid());
        stmt.bindLong(3, value.getDeviceId());
        if (value.getDevicemac() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDevicemac());
        }
        stmt.bindLong(5, value.getDevicetype());
        final int _tmp;
        // isRemove is stored as 1 for true and 0 for false, since SQLite has no boolean type.
        _tmp = value.isRemove() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    // With no WHERE clause this sets isRemove on every device row, whichever multi-control it
    // belongs to.
    this.__preparedStmtOfUpdateIsRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ixnera_multi_control_device SET isRemove = ?";
        return _query;
      }
    };
    // Deletes each row whose isRemove equals the bound value, which is 1 for true and 0 for false.
    this.__preparedStmtOfDeleteByIsRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ixnera_multi_control_device WHERE isRemove = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMultiControlId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ixnera_multi_control_device WHERE multiid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ixnera_multi_control_device";
        return _query;
      }
    };
  }

  @Override
  public void addOrUpdate(final MultiControlDevice multiControlDeviceEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultiControlDevice.insert(multiControlDeviceEntities);
      // Skipped when insert throws, so endTransaction in finally rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsRemove(final boolean isRemove) {
    // The statement is acquired before the transaction and released after it ends, in finally, so
    // it is returned on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Example: false binds 0, so after the update every row reads back with isRemove false.
      _tmp = isRemove ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsRemove.release(_stmt);
    }
  }

  @Override
  public void deleteByIsRemove(final boolean isRemove) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIsRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isRemove ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIsRemove.release(_stmt);
    }
  }

  @Override
  public void deleteByMultiControlId(final int multiid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMultiControlId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int is widened to long for binding; any int value fits without loss.
      _stmt.bindLong(_argIndex, multiid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMultiControlId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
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
  public MultiControlDevice getMultiControlDeviceByDeviceId(final String devicemac) {
    final String _sql = "SELECT * FROM ixnera_multi_control_device WHERE devicemac = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. Because devicemac = NULL is never true in SQL, no row
    // matches, and the method returns null.
    if (devicemac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devicemac);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; getColumnIndexOrThrow throws if a column is
      // missing, so a schema change fails here rather than mapping the wrong column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMultiid = _cursor.getColumnIndexOrThrow("multiid");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfDevicemac = _cursor.getColumnIndexOrThrow("devicemac");
      final int _cursorIndexOfDevicetype = _cursor.getColumnIndexOrThrow("devicetype");
      final int _cursorIndexOfIsRemove = _cursor.getColumnIndexOrThrow("isRemove");
      final MultiControlDevice _result;
      // moveToFirst returns false when no row matched, which selects the null branch. When several
      // rows share a devicemac, only the first one returned is read.
      if(_cursor.moveToFirst()) {
        _result = new MultiControlDevice();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpMultiid;
        _tmpMultiid = _cursor.getInt(_cursorIndexOfMultiid);
        _result.setMultiid(_tmpMultiid);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpDevicemac;
        _tmpDevicemac = _cursor.getString(_cursorIndexOfDevicemac);
        _result.setDevicemac(_tmpDevicemac);
        final int _tmpDevicetype;
        _tmpDevicetype = _cursor.getInt(_cursorIndexOfDevicetype);
        _result.setDevicetype(_tmpDevicetype);
        final boolean _tmpIsRemove;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
        // Any nonzero stored value reads as true; only 0 reads as false.
        _tmpIsRemove = _tmp != 0;
        _result.setRemove(_tmpIsRemove);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MultiControlDevice> getByMultiControlId(final int multiControlId) {
    final String _sql = "SELECT * FROM ixnera_multi_control_device WHERE multiid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, multiControlId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMultiid = _cursor.getColumnIndexOrThrow("multiid");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfDevicemac = _cursor.getColumnIndexOrThrow("devicemac");
      final int _cursorIndexOfDevicetype = _cursor.getColumnIndexOrThrow("devicetype");
      final int _cursorIndexOfIsRemove = _cursor.getColumnIndexOrThrow("isRemove");
      // Sized from getCount so adding rows in the loop never grows the list.
      final List<MultiControlDevice> _result = new ArrayList<MultiControlDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MultiControlDevice _item;
        _item = new MultiControlDevice();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMultiid;
        _tmpMultiid = _cursor.getInt(_cursorIndexOfMultiid);
        _item.setMultiid(_tmpMultiid);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpDevicemac;
        _tmpDevicemac = _cursor.getString(_cursorIndexOfDevicemac);
        _item.setDevicemac(_tmpDevicemac);
        final int _tmpDevicetype;
        _tmpDevicetype = _cursor.getInt(_cursorIndexOfDevicetype);
        _item.setDevicetype(_tmpDevicetype);
        final boolean _tmpIsRemove;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
        // Same 1 or 0 decoding as in the other reads: nonzero becomes true.
        _tmpIsRemove = _tmp != 0;
        _item.setRemove(_tmpIsRemove);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MultiControlDevice> getAll() {
    final String _sql = "SELECT * FROM ixnera_multi_control_device";
    // Zero bind parameters; the pooled query object is handed back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMultiid = _cursor.getColumnIndexOrThrow("multiid");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfDevicemac = _cursor.getColumnIndexOrThrow("devicemac");
      final int _cursorIndexOfDevicetype = _cursor.getColumnIndexOrThrow("devicetype");
      final int _cursorIndexOfIsRemove = _cursor.getColumnIndexOrThrow("isRemove");
      final List<MultiControlDevice> _result = new ArrayList<MultiControlDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MultiControlDevice _item;
        _item = new MultiControlDevice();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMultiid;
        _tmpMultiid = _cursor.getInt(_cursorIndexOfMultiid);
        _item.setMultiid(_tmpMultiid);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpDevicemac;
        _tmpDevicemac = _cursor.getString(_cursorIndexOfDevicemac);
        _item.setDevicemac(_tmpDevicemac);
        final int _tmpDevicetype;
        _tmpDevicetype = _cursor.getInt(_cursorIndexOfDevicetype);
        _item.setDevicetype(_tmpDevicetype);
        final boolean _tmpIsRemove;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
        _tmpIsRemove = _tmp != 0;
        _item.setRemove(_tmpIsRemove);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether the loop completes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
