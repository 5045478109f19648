/*
 * Stores Share records in the ixnera_share table of a Room database and reads them back as Share
 * objects. Writes go through one insertion adapter, whose INSERT OR REPLACE overwrites a row with
 * a clashing key, and through five reusable compiled statements. Each write method acquires its
 * statement, binds any argument, runs it inside its own transaction and releases it, so a failure
 * before setTransactionSuccessful rolls that call back. Reads take a pooled query, resolve all 25
 * column positions by name, then copy each row into a new Share, turning stored 0/1 integers back
 * into booleans. The shared state is only the database handle and the cached statements, and no
 * method relies on another having run first.
 */
package com.ixnera.model.room_dao.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnera.model.room_dao.db.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ShareDao operations against one RoomDatabase. The unchecked suppression covers
 * the raw EntityInsertionAdapter field, whose insert is called with a Share array although the
 * field carries no type argument. If two calls acquire the same cached statement at once, the
 * second receives a freshly compiled one rather than waiting.
 */
@SuppressWarnings("unchecked")
public final class ShareDao_Impl implements ShareDao {
    /**
     * Every method goes through this handle: the writes open and close transactions on it and the
     * reads run their queries with it. The adapter and statements built in the constructor are
     * tied to this same instance.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole Share rows. It is declared without a type argument, so its insert call is
     * unchecked. Its compiled INSERT statement is created on first use, not in the constructor.
     */
    private final EntityInsertionAdapter __insertionAdapterOfShare;

    /**
     * Sets isRemoved on every row at once, because its SQL has no WHERE clause; its one
     * placeholder holds the 0 or 1.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateIsRemove;

    /**
     * Deletes the rows whose isRemoved equals the single bound 0 or 1.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByIsRemove;

    /**
     * Deletes by the id column and has one int placeholder.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Deletes every row whose parentShareId equals the bound value, so one run can remove several
     * rows.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPid;

    /**
     * Empties the table. It has no placeholder, so nothing is bound before it runs.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only builds the adapter and statement objects. No SQL is compiled here, because each object
     * compiles the query from its createQuery when it is first acquired. Every later call uses the
     * database passed here.
     */
    public ShareDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Writes each Share as one row. The bind method below fills the 25 placeholders of
        // createQuery by position, so a column added to one must be added to the other at the same
        // index.
        this.__insertionAdapterOfShare = new EntityInsertionAdapter<Share>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that an insert clashing with an existing primary or unique key
                // removes the old row and writes the new one instead of failing, so addOrUpdate
                // serves for both new and changed records. The 25 names here line up one to one
                // with bind indices 1 through 25.
                return "INSERT OR REPLACE INTO `ixnera_share`(`id`,`shareName`,`shortOrder`,`deviceId`,`parentShareId`,`primaryUserId`,`showCode`,`deviceMac`,`devicePassword`,`deviceType`,`encryptType`,`isAccept`,`isRemoved`,`deviceTypeDesc`,`isOnline`,`isAuth`,`deviceStatusDesc`,`switchStatus`,`relatedId`,`plugMac`,`deviceIcon`,`direct`,`ip`,`plugType`,`parentMac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Share value) {
                // SQLite placeholders count from 1. Every int field is widened to a long for
                // bindLong, so reading it back with getInt returns the same value.
                stmt.bindLong(1, value.getId());
                // Passing a null String to bindString throws, so each nullable String field is
                // checked and written as SQL NULL instead. The same pattern repeats for every
                // String column below.
                if (value.getShareName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShareName());
                }
                // Primitive ints cannot be null, so shortOrder, deviceId and parentShareId are
                // bound directly without a check.
                stmt.bindLong(3, value.getShortOrder());
                stmt.bindLong(4, value.getDeviceId());
                stmt.bindLong(5, value.getParentShareId());
                if (value.getPrimaryUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPrimaryUserId());
                }
                stmt.bindLong(7, value.getShowCode());
                if (value.getDeviceMac() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceMac());
                }
                if (value.getDevicePassword() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDevicePassword());
                }
                stmt.bindLong(10, value.getDeviceType());
                if (value.getEncryptType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEncryptType());
                }
                // Booleans are stored as integers, with true as 1 and false as 0, so an accepted
                // share puts 1 at placeholder 12. The reads below turn any non-zero value back
                // into true.
                final int _tmp;
                _tmp = value.isAccept() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isRemoved() ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                if (value.getDeviceTypeDesc() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDeviceTypeDesc());
                }
                final int _tmp_2;
                _tmp_2 = value.isOnline() ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isAuth() ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                if (value.getDeviceStatusDesc() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getDeviceStatusDesc());
                }
                if (value.getSwitchStatus() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSwitchStatus());
                }
                // relatedId, and direct at placeholder 22, are primitive ints and are bound
                // without a null check, like the other numeric fields.
                stmt.bindLong(19, value.getRelatedId());
                if (value.getPlugMac() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPlugMac());
                }
                if (value.getDeviceIcon() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDeviceIcon());
                }
                stmt.bindLong(22, value.getDirect());
                if (value.getIp() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getIp());
                }
                if (value.getPlugType() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getPlugType());
                }
                // parentMac fills placeholder 25, the last one. createQuery lists exactly 25
                // columns and 25 question marks, so no placeholder is left unbound.
                if (value.getParentMac() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getParentMac());
                }
            }
        };
        // Statement behind updateIsRemove. The SQL string is returned whenever a fresh statement
        // must be compiled.
        this.__preparedStmtOfUpdateIsRemove = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, each run rewrites isRemoved for every row in the table,
                // whatever its parent or id.
                String _query = "UPDATE ixnera_share SET isRemoved = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByIsRemove = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This is equality on an integer column, so a bound 1 matches only rows holding
                // exactly 1.
                String _query = "DELETE FROM ixnera_share WHERE isRemoved = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches only rows whose id equals the bound int. When none match, the statement
                // changes nothing and raises no error.
                String _query = "DELETE FROM ixnera_share WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes all children sharing the bound parentShareId in one statement; rows with
                // other parents stay.
                String _query = "DELETE FROM ixnera_share WHERE parentShareId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes all rows, but the table itself and its schema remain.
                String _query = "DELETE FROM ixnera_share";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces each given Share in one transaction, so either all of them land or, if
     * any bind or insert throws, none do. An empty array opens and commits an empty transaction. A
     * null element fails in bind when value.getId() is called, which rolls back the rows written
     * earlier in the same call.
     */
    @Override
    public void addOrUpdate(Share... shares) {
        __db.beginTransaction();
        try {
            // The adapter acquires its cached INSERT, then binds and executes it once per element
            // in array order before releasing it. If two elements share a key, the later one
            // replaces the earlier one.
            __insertionAdapterOfShare.insert(shares);
            // Success must be marked after every insert. endTransaction commits only if this line
            // was reached and otherwise rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on the normal path and after an exception, so the transaction is never left
            // open on the connection.
            __db.endTransaction();
        }
    }

    /**
     * Writes one flag value into isRemoved for all rows. For example, updateIsRemove(true) binds
     * 1, and after the commit every row reads back with isRemoved true.
     */
    @Override
    public void updateIsRemove(boolean b) {
        // The statement is acquired before the transaction starts and released only in the finally
        // block, so the cached statement is returned even when execution throws. Skipping the
        // release would leave it marked busy and force every later call to compile a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRemove.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            // Uses the same 1/0 encoding that bind uses for Share, so values written here match
            // what the reads turn back into booleans.
            _tmp = b ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            // executeUpdateDelete returns the number of changed rows, which this method discards,
            // so callers cannot tell how many rows were touched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release: it commits or rolls back while the statement is
            // still held, and then the statement goes back to the cache.
            __db.endTransaction();
            __preparedStmtOfUpdateIsRemove.release(_stmt);
        }
    }

    /**
     * Deletes rows by their isRemoved value. For example, deleteByIsRemove(true) binds 1 and
     * removes rows storing 1. A row storing some other non-zero number would still read as removed
     * but stay in the table. Rows written through this class only ever hold 0 or 1.
     */
    @Override
    public void deleteByIsRemove(boolean b) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIsRemove.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = b ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByIsRemove.release(_stmt);
        }
    }

    /**
     * Deletes the row with the given id; the parameter named share holds that id value. Nothing is
     * reported if no such row exists.
     */
    @Override
    public void deleteById(int share) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The int is widened to a long for the single placeholder in the id comparison.
            _stmt.bindLong(_argIndex, share);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Deletes all rows whose parentShareId equals pid, with the same acquire, transaction and
     * release order as the other writes. For example, pid 7 removes every row with parentShareId 7
     * and leaves the rest.
     */
    @Override
    public void deleteByPid(int pid) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPid.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, pid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByPid.release(_stmt);
        }
    }

    /**
     * Clears the whole table in one transaction. The shared statement has no arguments, so nothing
     * from a previous call can linger in it.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is dropped here too; an already empty table simply yields
            // zero changes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns every row as a new Share, sorted by id from low to high. For example, stored ids 5,
     * 2 and 9 come back as 2, 5, 9. An empty table gives an empty list, never null.
     */
    @Override
    public List<Share> getAll() {
        final String _sql = "SELECT * FROM ixnera_share ORDER BY id ASC";
        // Takes a query object with zero arguments from Room's shared pool. It must be released
        // after use, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor must be closed on every path, so everything that reads it sits inside the try
        // whose finally closes it.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Positions are looked up by name once, before the loop, rather than once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from
            // the result, so renaming a table column without updating these names fails here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("shareName");
            final int _cursorIndexOfShortOrder = _cursor.getColumnIndexOrThrow("shortOrder");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfParentShareId = _cursor.getColumnIndexOrThrow("parentShareId");
            final int _cursorIndexOfPrimaryUserId = _cursor.getColumnIndexOrThrow("primaryUserId");
            final int _cursorIndexOfShowCode = _cursor.getColumnIndexOrThrow("showCode");
            final int _cursorIndexOfDeviceMac = _cursor.getColumnIndexOrThrow("deviceMac");
            final int _cursorIndexOfDevicePassword = _cursor.getColumnIndexOrThrow("devicePassword");
            final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
            final int _cursorIndexOfEncryptType = _cursor.getColumnIndexOrThrow("encryptType");
            final int _cursorIndexOfAccept = _cursor.getColumnIndexOrThrow("isAccept");
            final int _cursorIndexOfRemoved = _cursor.getColumnIndexOrThrow("isRemoved");
            final int _cursorIndexOfDeviceTypeDesc = _cursor.getColumnIndexOrThrow("deviceTypeDesc");
            final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("isOnline");
            final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("isAuth");
            final int _cursorIndexOfDeviceStatusDesc = _cursor.getColumnIndexOrThrow("deviceStatusDesc");
            final int _cursorIndexOfSwitchStatus = _cursor.getColumnIndexOrThrow("switchStatus");
            final int _cursorIndexOfRelatedId = _cursor.getColumnIndexOrThrow("relatedId");
            final int _cursorIndexOfPlugMac = _cursor.getColumnIndexOrThrow("plugMac");
            final int _cursorIndexOfDeviceIcon = _cursor.getColumnIndexOrThrow("deviceIcon");
            final int _cursorIndexOfDirect = _cursor.getColumnIndexOrThrow("direct");
            final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
            final int _cursorIndexOfPlugType = _cursor.getColumnIndexOrThrow("plugType");
            final int _cursorIndexOfParentMac = _cursor.getColumnIndexOrThrow("parentMac");
            // Sizing the list to the cursor's row count avoids growing it while rows are added.
            final List<Share> _result = new ArrayList<Share>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext moves to row one,
            // and the loop ends once the last row has been read.
            while(_cursor.moveToNext()) {
                final Share _item;
                _item = new Share();
                final int _tmpId;
                // Each row becomes its own Share and no object is reused between rows, so the
                // entries in the list are independent.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpShareName;
                // A String column that bind stored as NULL comes back as null from the SQLite
                // cursor, so the Share keeps the null it was written with.
                _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                _item.setShareName(_tmpShareName);
                final int _tmpShortOrder;
                _tmpShortOrder = _cursor.getInt(_cursorIndexOfShortOrder);
                _item.setShortOrder(_tmpShortOrder);
                final int _tmpDeviceId;
                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final int _tmpParentShareId;
                _tmpParentShareId = _cursor.getInt(_cursorIndexOfParentShareId);
                _item.setParentShareId(_tmpParentShareId);
                final String _tmpPrimaryUserId;
                _tmpPrimaryUserId = _cursor.getString(_cursorIndexOfPrimaryUserId);
                _item.setPrimaryUserId(_tmpPrimaryUserId);
                final int _tmpShowCode;
                _tmpShowCode = _cursor.getInt(_cursorIndexOfShowCode);
                _item.setShowCode(_tmpShowCode);
                final String _tmpDeviceMac;
                _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
                _item.setDeviceMac(_tmpDeviceMac);
                final String _tmpDevicePassword;
                _tmpDevicePassword = _cursor.getString(_cursorIndexOfDevicePassword);
                _item.setDevicePassword(_tmpDevicePassword);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final String _tmpEncryptType;
                _tmpEncryptType = _cursor.getString(_cursorIndexOfEncryptType);
                _item.setEncryptType(_tmpEncryptType);
                final boolean _tmpIsAccept;
                final int _tmp;
                // Reverses the 1/0 encoding: any non-zero integer becomes true, so 1 gives true
                // and 0 gives false. The same rule applies to isRemoved, isOnline and isAuth
                // below.
                _tmp = _cursor.getInt(_cursorIndexOfAccept);
                _tmpIsAccept = _tmp != 0;
                _item.setAccept(_tmpIsAccept);
                final boolean _tmpIsRemoved;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
                _tmpIsRemoved = _tmp_1 != 0;
                _item.setRemoved(_tmpIsRemoved);
                final String _tmpDeviceTypeDesc;
                _tmpDeviceTypeDesc = _cursor.getString(_cursorIndexOfDeviceTypeDesc);
                _item.setDeviceTypeDesc(_tmpDeviceTypeDesc);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _item.setOnline(_tmpIsOnline);
                final boolean _tmpIsAuth;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAuth);
                _tmpIsAuth = _tmp_3 != 0;
                _item.setAuth(_tmpIsAuth);
                final String _tmpDeviceStatusDesc;
                _tmpDeviceStatusDesc = _cursor.getString(_cursorIndexOfDeviceStatusDesc);
                _item.setDeviceStatusDesc(_tmpDeviceStatusDesc);
                final String _tmpSwitchStatus;
                _tmpSwitchStatus = _cursor.getString(_cursorIndexOfSwitchStatus);
                _item.setSwitchStatus(_tmpSwitchStatus);
                final int _tmpRelatedId;
                _tmpRelatedId = _cursor.getInt(_cursorIndexOfRelatedId);
                _item.setRelatedId(_tmpRelatedId);
                final String _tmpPlugMac;
                _tmpPlugMac = _cursor.getString(_cursorIndexOfPlugMac);
                _item.setPlugMac(_tmpPlugMac);
                final String _tmpDeviceIcon;
                _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
                _item.setDeviceIcon(_tmpDeviceIcon);
                final int _tmpDirect;
                _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
                _item.setDirect(_tmpDirect);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _item.setIp(_tmpIp);
                final String _tmpPlugType;
                _tmpPlugType = _cursor.getString(_cursorIndexOfPlugType);
                _item.setPlugType(_tmpPlugType);
                final String _tmpParentMac;
                _tmpParentMac = _cursor.getString(_cursorIndexOfParentMac);
                _item.setParentMac(_tmpParentMac);
                _result.add(_item);
            }
            // Returning from inside the try still runs the finally block, so the cursor is closed
            // and the query released before the caller sees the list.
            return _result;
        } finally {
            // The cursor is closed before the query is released because the cursor was produced
            // from this query object. Once released, the pooled query may be handed to another
            // caller.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one Share by id and returns null when none exists. If more than one row matched,
     * only the first would be read.
     */
    @Override
    public Share getById(int share) {
        final String _sql = "SELECT * FROM ixnera_share WHERE id = ?";
        // The argument count of 1 tells the pool how many placeholders the pooled query must hold.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound before the query runs, because the query executes with the
        // arguments present at that moment.
        _statement.bindLong(_argIndex, share);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("shareName");
            final int _cursorIndexOfShortOrder = _cursor.getColumnIndexOrThrow("shortOrder");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfParentShareId = _cursor.getColumnIndexOrThrow("parentShareId");
            final int _cursorIndexOfPrimaryUserId = _cursor.getColumnIndexOrThrow("primaryUserId");
            final int _cursorIndexOfShowCode = _cursor.getColumnIndexOrThrow("showCode");
            final int _cursorIndexOfDeviceMac = _cursor.getColumnIndexOrThrow("deviceMac");
            final int _cursorIndexOfDevicePassword = _cursor.getColumnIndexOrThrow("devicePassword");
            final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
            final int _cursorIndexOfEncryptType = _cursor.getColumnIndexOrThrow("encryptType");
            final int _cursorIndexOfAccept = _cursor.getColumnIndexOrThrow("isAccept");
            final int _cursorIndexOfRemoved = _cursor.getColumnIndexOrThrow("isRemoved");
            final int _cursorIndexOfDeviceTypeDesc = _cursor.getColumnIndexOrThrow("deviceTypeDesc");
            final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("isOnline");
            final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("isAuth");
            final int _cursorIndexOfDeviceStatusDesc = _cursor.getColumnIndexOrThrow("deviceStatusDesc");
            final int _cursorIndexOfSwitchStatus = _cursor.getColumnIndexOrThrow("switchStatus");
            final int _cursorIndexOfRelatedId = _cursor.getColumnIndexOrThrow("relatedId");
            final int _cursorIndexOfPlugMac = _cursor.getColumnIndexOrThrow("plugMac");
            final int _cursorIndexOfDeviceIcon = _cursor.getColumnIndexOrThrow("deviceIcon");
            final int _cursorIndexOfDirect = _cursor.getColumnIndexOrThrow("direct");
            final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
            final int _cursorIndexOfPlugType = _cursor.getColumnIndexOrThrow("plugType");
            final int _cursorIndexOfParentMac = _cursor.getColumnIndexOrThrow("parentMac");
            final Share _result;
            // moveToFirst returns false on an empty result, which selects the null branch.
            // Otherwise the same 25 fields are copied as in getAll.
            if(_cursor.moveToFirst()) {
                _result = new Share();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpShareName;
                _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                _result.setShareName(_tmpShareName);
                final int _tmpShortOrder;
                _tmpShortOrder = _cursor.getInt(_cursorIndexOfShortOrder);
                _result.setShortOrder(_tmpShortOrder);
                final int _tmpDeviceId;
                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                _result.setDeviceId(_tmpDeviceId);
                final int _tmpParentShareId;
                _tmpParentShareId = _cursor.getInt(_cursorIndexOfParentShareId);
                _result.setParentShareId(_tmpParentShareId);
                final String _tmpPrimaryUserId;
                _tmpPrimaryUserId = _cursor.getString(_cursorIndexOfPrimaryUserId);
                _result.setPrimaryUserId(_tmpPrimaryUserId);
                final int _tmpShowCode;
                _tmpShowCode = _cursor.getInt(_cursorIndexOfShowCode);
                _result.setShowCode(_tmpShowCode);
                final String _tmpDeviceMac;
                _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
                _result.setDeviceMac(_tmpDeviceMac);
                final String _tmpDevicePassword;
                _tmpDevicePassword = _cursor.getString(_cursorIndexOfDevicePassword);
                _result.setDevicePassword(_tmpDevicePassword);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _result.setDeviceType(_tmpDeviceType);
                final String _tmpEncryptType;
                _tmpEncryptType = _cursor.getString(_cursorIndexOfEncryptType);
                _result.setEncryptType(_tmpEncryptType);
                final boolean _tmpIsAccept;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAccept);
                _tmpIsAccept = _tmp != 0;
                _result.setAccept(_tmpIsAccept);
                final boolean _tmpIsRemoved;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
                _tmpIsRemoved = _tmp_1 != 0;
                _result.setRemoved(_tmpIsRemoved);
                final String _tmpDeviceTypeDesc;
                _tmpDeviceTypeDesc = _cursor.getString(_cursorIndexOfDeviceTypeDesc);
                _result.setDeviceTypeDesc(_tmpDeviceTypeDesc);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _result.setOnline(_tmpIsOnline);
                final boolean _tmpIsAuth;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAuth);
                _tmpIsAuth = _tmp_3 != 0;
                _result.setAuth(_tmpIsAuth);
                final String _tmpDeviceStatusDesc;
                _tmpDeviceStatusDesc = _cursor.getString(_cursorIndexOfDeviceStatusDesc);
                _result.setDeviceStatusDesc(_tmpDeviceStatusDesc);
                final String _tmpSwitchStatus;
                _tmpSwitchStatus = _cursor.getString(_cursorIndexOfSwitchStatus);
                _result.setSwitchStatus(_tmpSwitchStatus);
                final int _tmpRelatedId;
                _tmpRelatedId = _cursor.getInt(_cursorIndexOfRelatedId);
                _result.setRelatedId(_tmpRelatedId);
                final String _tmpPlugMac;
                _tmpPlugMac = _cursor.getString(_cursorIndexOfPlugMac);
                _result.setPlugMac(_tmpPlugMac);
                final String _tmpDeviceIcon;
                _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
                _result.setDeviceIcon(_tmpDeviceIcon);
                final int _tmpDirect;
                _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
                _result.setDirect(_tmpDirect);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _result.setIp(_tmpIp);
                final String _tmpPlugType;
                _tmpPlugType = _cursor.getString(_cursorIndexOfPlugType);
                _result.setPlugType(_tmpPlugType);
                final String _tmpParentMac;
                _tmpParentMac = _cursor.getString(_cursorIndexOfParentMac);
                _result.setParentMac(_tmpParentMac);
            } else {
                // null means that no row had the given id, so callers must check for it before
                // using the result.
                _result = null;
            }
            return _result;
        } finally {
            // Runs for both the found and the not-found result, and also if a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row matching both bound values, or null when nothing matches. A null mac
     * is bound as SQL NULL, and deviceMac = NULL is never true in SQL, so such a call always
     * returns null.
     */
    @Override
    public Share getByDeviceMacAndPid(String mac, int parentShareId) {
        final String _sql = "SELECT * FROM ixnera_share WHERE deviceMac = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The String is checked for null for the same reason as in bind: bindString rejects null.
        if (mac == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mac);
        }
        // Placeholders are numbered by their order in the SQL text, so index 2 is the second
        // question mark.
        _argIndex = 2;
        _statement.bindLong(_argIndex, parentShareId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("shareName");
            final int _cursorIndexOfShortOrder = _cursor.getColumnIndexOrThrow("shortOrder");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfParentShareId = _cursor.getColumnIndexOrThrow("parentShareId");
            final int _cursorIndexOfPrimaryUserId = _cursor.getColumnIndexOrThrow("primaryUserId");
            final int _cursorIndexOfShowCode = _cursor.getColumnIndexOrThrow("showCode");
            final int _cursorIndexOfDeviceMac = _cursor.getColumnIndexOrThrow("deviceMac");
            final int _cursorIndexOfDevicePassword = _cursor.getColumnIndexOrThrow("devicePassword");
            final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
            final int _cursorIndexOfEncryptType = _cursor.getColumnIndexOrThrow("encryptType");
            final int _cursorIndexOfAccept = _cursor.getColumnIndexOrThrow("isAccept");
            final int _cursorIndexOfRemoved = _cursor.getColumnIndexOrThrow("isRemoved");
            final int _cursorIndexOfDeviceTypeDesc = _cursor.getColumnIndexOrThrow("deviceTypeDesc");
            final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("isOnline");
            final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("isAuth");
            final int _cursorIndexOfDeviceStatusDesc = _cursor.getColumnIndexOrThrow("deviceStatusDesc");
            final int _cursorIndexOfSwitchStatus = _cursor.getColumnIndexOrThrow("switchStatus");
            final int _cursorIndexOfRelatedId = _cursor.getColumnIndexOrThrow("relatedId");
            final int _cursorIndexOfPlugMac = _cursor.getColumnIndexOrThrow("plugMac");
            final int _cursorIndexOfDeviceIcon = _cursor.getColumnIndexOrThrow("deviceIcon");
            final int _cursorIndexOfDirect = _cursor.getColumnIndexOrThrow("direct");
            final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
            final int _cursorIndexOfPlugType = _cursor.getColumnIndexOrThrow("plugType");
            final int _cursorIndexOfParentMac = _cursor.getColumnIndexOrThrow("parentMac");
            final Share _result;
            // Only the first row is converted. Any further matches are ignored because the cursor
            // is not advanced again.
            if(_cursor.moveToFirst()) {
                _result = new Share();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpShareName;
                _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                _result.setShareName(_tmpShareName);
                final int _tmpShortOrder;
                _tmpShortOrder = _cursor.getInt(_cursorIndexOfShortOrder);
                _result.setShortOrder(_tmpShortOrder);
                final int _tmpDeviceId;
                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                _result.setDeviceId(_tmpDeviceId);
                final int _tmpParentShareId;
                _tmpParentShareId = _cursor.getInt(_cursorIndexOfParentShareId);
                _result.setParentShareId(_tmpParentShareId);
                final String _tmpPrimaryUserId;
                _tmpPrimaryUserId = _cursor.getString(_cursorIndexOfPrimaryUserId);
                _result.setPrimaryUserId(_tmpPrimaryUserId);
                final int _tmpShowCode;
                _tmpShowCode = _cursor.getInt(_cursorIndexOfShowCode);
                _result.setShowCode(_tmpShowCode);
                final String _tmpDeviceMac;
                _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
                _result.setDeviceMac(_tmpDeviceMac);
                final String _tmpDevicePassword;
                _tmpDevicePassword = _cursor.getString(_cursorIndexOfDevicePassword);
                _result.setDevicePassword(_tmpDevicePassword);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _result.setDeviceType(_tmpDeviceType);
                final String _tmpEncryptType;
                _tmpEncryptType = _cursor.getString(_cursorIndexOfEncryptType);
                _result.setEncryptType(_tmpEncryptType);
                final boolean _tmpIsAccept;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAccept);
                _tmpIsAccept = _tmp != 0;
                _result.setAccept(_tmpIsAccept);
                final boolean _tmpIsRemoved;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
                _tmpIsRemoved = _tmp_1 != 0;
                _result.setRemoved(_tmpIsRemoved);
                final String _tmpDeviceTypeDesc;
                _tmpDeviceTypeDesc = _cursor.getString(_cursorIndexOfDeviceTypeDesc);
                _result.setDeviceTypeDesc(_tmpDeviceTypeDesc);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _result.setOnline(_tmpIsOnline);
                final boolean _tmpIsAuth;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAuth);
                _tmpIsAuth = _tmp_3 != 0;
                _result.setAuth(_tmpIsAuth);
                final String _tmpDeviceStatusDesc;
                _tmpDeviceStatusDesc = _cursor.getString(_cursorIndexOfDeviceStatusDesc);
                _result.setDeviceStatusDesc(_tmpDeviceStatusDesc);
                final String _tmpSwitchStatus;
                _tmpSwitchStatus = _cursor.getString(_cursorIndexOfSwitchStatus);
                _result.setSwitchStatus(_tmpSwitchStatus);
                final int _tmpRelatedId;
                _tmpRelatedId = _cursor.getInt(_cursorIndexOfRelatedId);
                _result.setRelatedId(_tmpRelatedId);
                final String _tmpPlugMac;
                _tmpPlugMac = _cursor.getString(_cursorIndexOfPlugMac);
                _result.setPlugMac(_tmpPlugMac);
                final String _tmpDeviceIcon;
                _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
                _result.setDeviceIcon(_tmpDeviceIcon);
                final int _tmpDirect;
                _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
                _result.setDirect(_tmpDirect);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _result.setIp(_tmpIp);
                final String _tmpPlugType;
                _tmpPlugType = _cursor.getString(_cursorIndexOfPlugType);
                _result.setPlugType(_tmpPlugType);
                final String _tmpParentMac;
                _tmpParentMac = _cursor.getString(_cursorIndexOfParentMac);
                _result.setParentMac(_tmpParentMac);
            } else {
                // null means no row matched both conditions.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose parentShareId equals pid, or an empty list when there are none.
     */
    @Override
    public List<Share> getByPid(int pid) {
        // There is no ORDER BY, so SQLite may return the rows in any order. Callers that need a
        // stable order must sort the list themselves.
        final String _sql = "SELECT * FROM ixnera_share WHERE parentShareId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pid);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("shareName");
            final int _cursorIndexOfShortOrder = _cursor.getColumnIndexOrThrow("shortOrder");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfParentShareId = _cursor.getColumnIndexOrThrow("parentShareId");
            final int _cursorIndexOfPrimaryUserId = _cursor.getColumnIndexOrThrow("primaryUserId");
            final int _cursorIndexOfShowCode = _cursor.getColumnIndexOrThrow("showCode");
            final int _cursorIndexOfDeviceMac = _cursor.getColumnIndexOrThrow("deviceMac");
            final int _cursorIndexOfDevicePassword = _cursor.getColumnIndexOrThrow("devicePassword");
            final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
            final int _cursorIndexOfEncryptType = _cursor.getColumnIndexOrThrow("encryptType");
            final int _cursorIndexOfAccept = _cursor.getColumnIndexOrThrow("isAccept");
            final int _cursorIndexOfRemoved = _cursor.getColumnIndexOrThrow("isRemoved");
            final int _cursorIndexOfDeviceTypeDesc = _cursor.getColumnIndexOrThrow("deviceTypeDesc");
            final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("isOnline");
            final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("isAuth");
            final int _cursorIndexOfDeviceStatusDesc = _cursor.getColumnIndexOrThrow("deviceStatusDesc");
            final int _cursorIndexOfSwitchStatus = _cursor.getColumnIndexOrThrow("switchStatus");
            final int _cursorIndexOfRelatedId = _cursor.getColumnIndexOrThrow("relatedId");
            final int _cursorIndexOfPlugMac = _cursor.getColumnIndexOrThrow("plugMac");
            final int _cursorIndexOfDeviceIcon = _cursor.getColumnIndexOrThrow("deviceIcon");
            final int _cursorIndexOfDirect = _cursor.getColumnIndexOrThrow("direct");
            final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
            final int _cursorIndexOfPlugType = _cursor.getColumnIndexOrThrow("plugType");
            final int _cursorIndexOfParentMac = _cursor.getColumnIndexOrThrow("parentMac");
            // Capacity 0 is valid for an empty result, and the loop then adds nothing.
            final List<Share> _result = new ArrayList<Share>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Share _item;
                _item = new Share();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpShareName;
                _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                _item.setShareName(_tmpShareName);
                final int _tmpShortOrder;
                _tmpShortOrder = _cursor.getInt(_cursorIndexOfShortOrder);
                _item.setShortOrder(_tmpShortOrder);
                final int _tmpDeviceId;
                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final int _tmpParentShareId;
                _tmpParentShareId = _cursor.getInt(_cursorIndexOfParentShareId);
                _item.setParentShareId(_tmpParentShareId);
                final String _tmpPrimaryUserId;
                _tmpPrimaryUserId = _cursor.getString(_cursorIndexOfPrimaryUserId);
                _item.setPrimaryUserId(_tmpPrimaryUserId);
                final int _tmpShowCode;
                _tmpShowCode = _cursor.getInt(_cursorIndexOfShowCode);
                _item.setShowCode(_tmpShowCode);
                final String _tmpDeviceMac;
                _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
                _item.setDeviceMac(_tmpDeviceMac);
                final String _tmpDevicePassword;
                _tmpDevicePassword = _cursor.getString(_cursorIndexOfDevicePassword);
                _item.setDevicePassword(_tmpDevicePassword);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final String _tmpEncryptType;
                _tmpEncryptType = _cursor.getString(_cursorIndexOfEncryptType);
                _item.setEncryptType(_tmpEncryptType);
                final boolean _tmpIsAccept;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAccept);
                _tmpIsAccept = _tmp != 0;
                _item.setAccept(_tmpIsAccept);
                final boolean _tmpIsRemoved;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
                _tmpIsRemoved = _tmp_1 != 0;
                _item.setRemoved(_tmpIsRemoved);
                final String _tmpDeviceTypeDesc;
                _tmpDeviceTypeDesc = _cursor.getString(_cursorIndexOfDeviceTypeDesc);
                _item.setDeviceTypeDesc(_tmpDeviceTypeDesc);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _item.setOnline(_tmpIsOnline);
                final boolean _tmpIsAuth;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAuth);
                _tmpIsAuth = _tmp_3 != 0;
                _item.setAuth(_tmpIsAuth);
                final String _tmpDeviceStatusDesc;
                _tmpDeviceStatusDesc = _cursor.getString(_cursorIndexOfDeviceStatusDesc);
                _item.setDeviceStatusDesc(_tmpDeviceStatusDesc);
                final String _tmpSwitchStatus;
                _tmpSwitchStatus = _cursor.getString(_cursorIndexOfSwitchStatus);
                _item.setSwitchStatus(_tmpSwitchStatus);
                final int _tmpRelatedId;
                _tmpRelatedId = _cursor.getInt(_cursorIndexOfRelatedId);
                _item.setRelatedId(_tmpRelatedId);
                final String _tmpPlugMac;
                _tmpPlugMac = _cursor.getString(_cursorIndexOfPlugMac);
                _item.setPlugMac(_tmpPlugMac);
                final String _tmpDeviceIcon;
                _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
                _item.setDeviceIcon(_tmpDeviceIcon);
                final int _tmpDirect;
                _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
                _item.setDirect(_tmpDirect);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _item.setIp(_tmpIp);
                final String _tmpPlugType;
                _tmpPlugType = _cursor.getString(_cursorIndexOfPlugType);
                _item.setPlugType(_tmpPlugType);
                final String _tmpParentMac;
                _tmpParentMac = _cursor.getString(_cursorIndexOfParentMac);
                _item.setParentMac(_tmpParentMac);
                _result.add(_item);
            }
            // The list is a plain ArrayList, so callers may change it without touching the
            // database.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Works like getByPid, but keeps only rows whose plugType is exactly the empty string and
     * sorts them by id from high to low. For example, matching ids 3, 8 and 5 come back as 8, 5,
     * 3.
     */
    @Override
    public List<Share> getByPidRemote(int pid) {
        // A row whose plugType is NULL is not matched, because comparing NULL with = never gives
        // true in SQL. bind stores a null plugType as NULL, so such Shares are left out.
        final String _sql = "SELECT * FROM ixnera_share WHERE parentShareId = ? AND plugType = ''  ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pid);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfShareName = _cursor.getColumnIndexOrThrow("shareName");
            final int _cursorIndexOfShortOrder = _cursor.getColumnIndexOrThrow("shortOrder");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfParentShareId = _cursor.getColumnIndexOrThrow("parentShareId");
            final int _cursorIndexOfPrimaryUserId = _cursor.getColumnIndexOrThrow("primaryUserId");
            final int _cursorIndexOfShowCode = _cursor.getColumnIndexOrThrow("showCode");
            final int _cursorIndexOfDeviceMac = _cursor.getColumnIndexOrThrow("deviceMac");
            final int _cursorIndexOfDevicePassword = _cursor.getColumnIndexOrThrow("devicePassword");
            final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
            final int _cursorIndexOfEncryptType = _cursor.getColumnIndexOrThrow("encryptType");
            final int _cursorIndexOfAccept = _cursor.getColumnIndexOrThrow("isAccept");
            final int _cursorIndexOfRemoved = _cursor.getColumnIndexOrThrow("isRemoved");
            final int _cursorIndexOfDeviceTypeDesc = _cursor.getColumnIndexOrThrow("deviceTypeDesc");
            final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("isOnline");
            final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("isAuth");
            final int _cursorIndexOfDeviceStatusDesc = _cursor.getColumnIndexOrThrow("deviceStatusDesc");
            final int _cursorIndexOfSwitchStatus = _cursor.getColumnIndexOrThrow("switchStatus");
            final int _cursorIndexOfRelatedId = _cursor.getColumnIndexOrThrow("relatedId");
            final int _cursorIndexOfPlugMac = _cursor.getColumnIndexOrThrow("plugMac");
            final int _cursorIndexOfDeviceIcon = _cursor.getColumnIndexOrThrow("deviceIcon");
            final int _cursorIndexOfDirect = _cursor.getColumnIndexOrThrow("direct");
            final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
            final int _cursorIndexOfPlugType = _cursor.getColumnIndexOrThrow("plugType");
            final int _cursorIndexOfParentMac = _cursor.getColumnIndexOrThrow("parentMac");
            final List<Share> _result = new ArrayList<Share>(_cursor.getCount());
            // The loop body copies fields exactly as getAll does, so a new column must be added to
            // each of the four read methods.
            while(_cursor.moveToNext()) {
                final Share _item;
                _item = new Share();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpShareName;
                _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                _item.setShareName(_tmpShareName);
                final int _tmpShortOrder;
                _tmpShortOrder = _cursor.getInt(_cursorIndexOfShortOrder);
                _item.setShortOrder(_tmpShortOrder);
                final int _tmpDeviceId;
                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final int _tmpParentShareId;
                _tmpParentShareId = _cursor.getInt(_cursorIndexOfParentShareId);
                _item.setParentShareId(_tmpParentShareId);
                final String _tmpPrimaryUserId;
                _tmpPrimaryUserId = _cursor.getString(_cursorIndexOfPrimaryUserId);
                _item.setPrimaryUserId(_tmpPrimaryUserId);
                final int _tmpShowCode;
                _tmpShowCode = _cursor.getInt(_cursorIndexOfShowCode);
                _item.setShowCode(_tmpShowCode);
                final String _tmpDeviceMac;
                _tmpDeviceMac = _cursor.getString(_cursorIndexOfDeviceMac);
                _item.setDeviceMac(_tmpDeviceMac);
                final String _tmpDevicePassword;
                _tmpDevicePassword = _cursor.getString(_cursorIndexOfDevicePassword);
                _item.setDevicePassword(_tmpDevicePassword);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final String _tmpEncryptType;
                _tmpEncryptType = _cursor.getString(_cursorIndexOfEncryptType);
                _item.setEncryptType(_tmpEncryptType);
                final boolean _tmpIsAccept;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAccept);
                _tmpIsAccept = _tmp != 0;
                _item.setAccept(_tmpIsAccept);
                final boolean _tmpIsRemoved;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
                _tmpIsRemoved = _tmp_1 != 0;
                _item.setRemoved(_tmpIsRemoved);
                final String _tmpDeviceTypeDesc;
                _tmpDeviceTypeDesc = _cursor.getString(_cursorIndexOfDeviceTypeDesc);
                _item.setDeviceTypeDesc(_tmpDeviceTypeDesc);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _item.setOnline(_tmpIsOnline);
                final boolean _tmpIsAuth;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAuth);
                _tmpIsAuth = _tmp_3 != 0;
                _item.setAuth(_tmpIsAuth);
                final String _tmpDeviceStatusDesc;
                _tmpDeviceStatusDesc = _cursor.getString(_cursorIndexOfDeviceStatusDesc);
                _item.setDeviceStatusDesc(_tmpDeviceStatusDesc);
                final String _tmpSwitchStatus;
                _tmpSwitchStatus = _cursor.getString(_cursorIndexOfSwitchStatus);
                _item.setSwitchStatus(_tmpSwitchStatus);
                final int _tmpRelatedId;
                _tmpRelatedId = _cursor.getInt(_cursorIndexOfRelatedId);
                _item.setRelatedId(_tmpRelatedId);
                final String _tmpPlugMac;
                _tmpPlugMac = _cursor.getString(_cursorIndexOfPlugMac);
                _item.setPlugMac(_tmpPlugMac);
                final String _tmpDeviceIcon;
                _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
                _item.setDeviceIcon(_tmpDeviceIcon);
                final int _tmpDirect;
                _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
                _item.setDirect(_tmpDirect);
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                _item.setIp(_tmpIp);
                final String _tmpPlugType;
                _tmpPlugType = _cursor.getString(_cursorIndexOfPlugType);
                _item.setPlugType(_tmpPlugType);
                final String _tmpParentMac;
                _tmpParentMac = _cursor.getString(_cursorIndexOfParentMac);
                _item.setParentMac(_tmpParentMac);
                _result.add(_item);
            }
            // The list is empty when no child of pid has an empty plugType.
            return _result;
        } finally {
            // The pooled query is released only after the cursor is closed, in the same order the
            // other reads use.
            _cursor.close();
            _statement.release();
        }
    }
}
