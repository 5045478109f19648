/*
 * Reads and writes MultiControl rows in the ixnera_multi_control table through the RoomDatabase
 * passed to the constructor. The constructor builds one insertion adapter and four shared
 * statements up front. Each write method acquires its statement, binds any argument, runs it
 * inside a transaction and releases it, so repeated calls reuse the compiled SQL. The two read
 * methods build pooled queries, copy each cursor row into a new MultiControl through its setters,
 * and close the cursor and release the query before returning. Boolean fields travel as integer 1
 * or 0 in both directions.
 */
package com.ixnera.model.room_dao.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnera.model.room_dao.db.MultiControl;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MultiControlDao_Impl implements MultiControlDao {
  // Database that every statement and query runs on; it also owns the transactions the write
  // methods begin and end.
  private final RoomDatabase __db;

  // Writes whole MultiControl objects: its SQL comes from createQuery and each object's values are
  // bound by bind.
  private final EntityInsertionAdapter __insertionAdapterOfMultiControl;

  // Each SharedSQLiteStatement field holds one fixed SQL string and hands out a reusable compiled
  // statement through acquire, which each method pairs with release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsRemove;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIsRemove;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Takes no bind arguments, so deleteAll executes it without binding anything.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MultiControlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row whose key clashes with an existing row replace that row
    // instead of failing, so addOrUpdate covers both inserting and updating.
    this.__insertionAdapterOfMultiControl = new EntityInsertionAdapter<MultiControl>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ixnera_multi_control`(`id`,`userid`,`multictlname`,`homeid`,`state`,`updatetime`,`icon`,`isRemove`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiControl value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserid());
        }
        if (value.getMultictlname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMultictlname());
        }
        stmt.bindLong(4, value.getHomeid());
        final int _tmp;
        // SQLite has no boolean column type, so state is stored as 1 for true and 0 for false;
        // isRemove below follows the same rule.
        _tmp = value.getState() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getUpdatetime());
        if (value.getIcon() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIcon());
        }
        final int _tmp_1;
        _tmp_1 = value.isRemove() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    // With no WHERE clause this sets isRemove on every row of the table at once.
    this.__preparedStmtOfUpdateIsRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ixnera_multi_control SET isRemove = ?";
        return _query;
      }
    };
    // Deletes each row whose isRemove column equals the bound value, which is 1 for true and 0 for
    // false.
    this.__preparedStmtOfDeleteByIsRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ixnera_multi_control WHERE isRemove = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ixnera_multi_control WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ixnera_multi_control";
        return _query;
      }
    };
  }

  // Inserts or replaces every given object inside one transaction, so if any insert throws, none
  // of the rows are kept; an empty array commits an empty transaction.
  @Override
  public void addOrUpdate(final MultiControl... multiControlEntitiesList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultiControl.insert(multiControlEntitiesList);
      // Marks the transaction for commit; if insert throws first this is skipped, and
      // endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is closed on both the normal and the exception path.
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsRemove(final boolean isRemove) {
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement is handed back for reuse on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Example: true binds 1, so after the update every row's isRemove is 1.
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
  public void deleteById(final int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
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
  public List<MultiControl> getAll() {
    final String _sql = "SELECT * FROM ixnera_multi_control ORDER BY id ASC";
    // The second argument is the number of bind parameters, zero here; the query object comes from
    // a pool and goes back there through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfMultictlname = _cursor.getColumnIndexOrThrow("multictlname");
      final int _cursorIndexOfHomeid = _cursor.getColumnIndexOrThrow("homeid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUpdatetime = _cursor.getColumnIndexOrThrow("updatetime");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsRemove = _cursor.getColumnIndexOrThrow("isRemove");
      // Sized from getCount so the list does not need to grow while rows are added.
      final List<MultiControl> _result = new ArrayList<MultiControl>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MultiControl _item;
        _item = new MultiControl();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserid;
        _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
        _item.setUserid(_tmpUserid);
        final String _tmpMultictlname;
        _tmpMultictlname = _cursor.getString(_cursorIndexOfMultictlname);
        _item.setMultictlname(_tmpMultictlname);
        final int _tmpHomeid;
        _tmpHomeid = _cursor.getInt(_cursorIndexOfHomeid);
        _item.setHomeid(_tmpHomeid);
        final boolean _tmpState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfState);
        // Any nonzero stored value reads as true, so 1 or 2 both give true and only 0 gives false.
        _tmpState = _tmp != 0;
        _item.setState(_tmpState);
        final long _tmpUpdatetime;
        _tmpUpdatetime = _cursor.getLong(_cursorIndexOfUpdatetime);
        _item.setUpdatetime(_tmpUpdatetime);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final boolean _tmpIsRemove;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemove);
        _tmpIsRemove = _tmp_1 != 0;
        _item.setRemove(_tmpIsRemove);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both the return path and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MultiControl getById(final int id) {
    final String _sql = "SELECT * FROM ixnera_multi_control WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfMultictlname = _cursor.getColumnIndexOrThrow("multictlname");
      final int _cursorIndexOfHomeid = _cursor.getColumnIndexOrThrow("homeid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUpdatetime = _cursor.getColumnIndexOrThrow("updatetime");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsRemove = _cursor.getColumnIndexOrThrow("isRemove");
      final MultiControl _result;
      // moveToFirst returns false for an empty result, which selects the null branch.
      if(_cursor.moveToFirst()) {
        _result = new MultiControl();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserid;
        _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
        _result.setUserid(_tmpUserid);
        final String _tmpMultictlname;
        _tmpMultictlname = _cursor.getString(_cursorIndexOfMultictlname);
        _result.setMultictlname(_tmpMultictlname);
        final int _tmpHomeid;
        _tmpHomeid = _cursor.getInt(_cursorIndexOfHomeid);
        _result.setHomeid(_tmpHomeid);
        final boolean _tmpState;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfState);
        _tmpState = _tmp != 0;
        _result.setState(_tmpState);
        final long _tmpUpdatetime;
        _tmpUpdatetime = _cursor.getLong(_cursorIndexOfUpdatetime);
        _result.setUpdatetime(_tmpUpdatetime);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _result.setIcon(_tmpIcon);
        final boolean _tmpIsRemove;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemove);
        _tmpIsRemove = _tmp_1 != 0;
        _result.setRemove(_tmpIsRemove);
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
