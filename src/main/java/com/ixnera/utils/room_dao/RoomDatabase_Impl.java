/*
 * Declares the SQLite schema for three tables (multi-control groups, their member devices, and
 * device shares) and opens the database through a RoomOpenHelper. The helper's delegate creates,
 * drops and validates those tables. On open it stores the database, starts invalidation tracking
 * for the tables listed in createInvalidationTracker, and forwards to any registered callbacks.
 * The DAO accessors build each DAO lazily with double-checked locking on volatile fields, so every
 * DAO is created at most once per database instance and shares that instance's connection.
 * clearAllTables empties all three tables in one transaction, then checkpoints and vacuums the
 * file.
 */
package com.ixnera.utils.room_dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixnera.model.room_dao.dao.MultiControlDao;
import com.ixnera.model.room_dao.dao.MultiControlDao_Impl;
import com.ixnera.model.room_dao.dao.MultiControlDeviceDao;
import com.ixnera.model.room_dao.dao.MultiControlDeviceDao_Impl;
import com.ixnera.model.room_dao.dao.ShareDao;
import com.ixnera.model.room_dao.dao.ShareDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class RoomDatabase_Impl extends RoomDatabase {
  /**
   * Each cached DAO stays null until its accessor first runs. volatile is what lets the unlocked
   * null check in the accessors see a fully built object published by another thread.
   */
  private volatile MultiControlDao _multiControlDao;

  private volatile MultiControlDeviceDao _multiControlDeviceDao;

  private volatile ShareDao _shareDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 2 is the schema version. After the delegate come the two identity hash strings
    // that RoomOpenHelper compares against the one stored in room_master_table when it opens a
    // database. The first string must stay equal to the value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column here is NOT NULL and id is the primary key. These definitions must match
        // the expected TableInfo built in validateMigration column for column, or an upgraded
        // database fails validation at open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ixnera_multi_control` (`id` INTEGER NOT NULL, `userid` TEXT NOT NULL, `multictlname` TEXT NOT NULL, `homeid` INTEGER NOT NULL, `state` INTEGER NOT NULL, `updatetime` INTEGER NOT NULL, `icon` TEXT NOT NULL, `isRemove` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ixnera_multi_control_device` (`id` INTEGER NOT NULL, `multiid` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `devicemac` TEXT NOT NULL, `devicetype` INTEGER NOT NULL, `isRemove` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The share table has 25 columns, the same count used as the map capacity when its
        // expected columns are built below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ixnera_share` (`id` INTEGER NOT NULL, `shareName` TEXT NOT NULL, `shortOrder` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `parentShareId` INTEGER NOT NULL, `primaryUserId` TEXT NOT NULL, `showCode` INTEGER NOT NULL, `deviceMac` TEXT NOT NULL, `devicePassword` TEXT NOT NULL, `deviceType` INTEGER NOT NULL, `encryptType` TEXT NOT NULL, `isAccept` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `deviceTypeDesc` TEXT NOT NULL, `isOnline` INTEGER NOT NULL, `isAuth` INTEGER NOT NULL, `deviceStatusDesc` TEXT NOT NULL, `switchStatus` TEXT NOT NULL, `relatedId` INTEGER NOT NULL, `plugMac` TEXT NOT NULL, `deviceIcon` TEXT NOT NULL, `direct` INTEGER NOT NULL, `ip` TEXT NOT NULL, `plugType` TEXT NOT NULL, `parentMac` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The master table holds the identity hash in a single row with fixed id 42. INSERT OR
        // REPLACE overwrites that row instead of adding a second one if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4d20e383010478ee53a6b95a61b87a26\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table is left in place. After a
        // drop, createAllTables recreates the tables and rewrites the hash.
        _db.execSQL("DROP TABLE IF EXISTS `ixnera_multi_control`");
        _db.execSQL("DROP TABLE IF EXISTS `ixnera_multi_control_device`");
        _db.execSQL("DROP TABLE IF EXISTS `ixnera_share`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped. Callbacks
        // run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before invalidation tracking starts and before callbacks run, so
        // both already see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema in code and compares it with what TableInfo.read finds in the
        // file. For id the last argument is 1, its primary-key position; every other column passes
        // 0. Any difference in a column's name, type, nullability or key position throws, which
        // aborts the open.
        final HashMap<String, TableInfo.Column> _columnsIxneraMultiControl = new HashMap<String, TableInfo.Column>(8);
        _columnsIxneraMultiControl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIxneraMultiControl.put("userid", new TableInfo.Column("userid", "TEXT", true, 0));
        _columnsIxneraMultiControl.put("multictlname", new TableInfo.Column("multictlname", "TEXT", true, 0));
        _columnsIxneraMultiControl.put("homeid", new TableInfo.Column("homeid", "INTEGER", true, 0));
        _columnsIxneraMultiControl.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsIxneraMultiControl.put("updatetime", new TableInfo.Column("updatetime", "INTEGER", true, 0));
        _columnsIxneraMultiControl.put("icon", new TableInfo.Column("icon", "TEXT", true, 0));
        _columnsIxneraMultiControl.put("isRemove", new TableInfo.Column("isRemove", "INTEGER", true, 0));
        // The expected foreign-key and index sets are empty. A table that has gained an index or a
        // foreign key would therefore not equal the expected description.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIxneraMultiControl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIxneraMultiControl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIxneraMultiControl = new TableInfo("ixnera_multi_control", _columnsIxneraMultiControl, _foreignKeysIxneraMultiControl, _indicesIxneraMultiControl);
        final TableInfo _existingIxneraMultiControl = TableInfo.read(_db, "ixnera_multi_control");
        if (! _infoIxneraMultiControl.equals(_existingIxneraMultiControl)) {
          throw new IllegalStateException("Migration didn't properly handle ixnera_multi_control(com.ixnera.model.room_dao.db.MultiControl).\n"
                  + " Expected:\n" + _infoIxneraMultiControl + "\n"
                  + " Found:\n" + _existingIxneraMultiControl);
        }
        // Same check for the device table: six columns, again all NOT NULL, with id as the only
        // key.
        final HashMap<String, TableInfo.Column> _columnsIxneraMultiControlDevice = new HashMap<String, TableInfo.Column>(6);
        _columnsIxneraMultiControlDevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIxneraMultiControlDevice.put("multiid", new TableInfo.Column("multiid", "INTEGER", true, 0));
        _columnsIxneraMultiControlDevice.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0));
        _columnsIxneraMultiControlDevice.put("devicemac", new TableInfo.Column("devicemac", "TEXT", true, 0));
        _columnsIxneraMultiControlDevice.put("devicetype", new TableInfo.Column("devicetype", "INTEGER", true, 0));
        _columnsIxneraMultiControlDevice.put("isRemove", new TableInfo.Column("isRemove", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIxneraMultiControlDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIxneraMultiControlDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIxneraMultiControlDevice = new TableInfo("ixnera_multi_control_device", _columnsIxneraMultiControlDevice, _foreignKeysIxneraMultiControlDevice, _indicesIxneraMultiControlDevice);
        final TableInfo _existingIxneraMultiControlDevice = TableInfo.read(_db, "ixnera_multi_control_device");
        if (! _infoIxneraMultiControlDevice.equals(_existingIxneraMultiControlDevice)) {
          throw new IllegalStateException("Migration didn't properly handle ixnera_multi_control_device(com.ixnera.model.room_dao.db.MultiControlDevice).\n"
                  + " Expected:\n" + _infoIxneraMultiControlDevice + "\n"
                  + " Found:\n" + _existingIxneraMultiControlDevice);
        }
        // Same check for the share table, covering all 25 columns declared in its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsIxneraShare = new HashMap<String, TableInfo.Column>(25);
        _columnsIxneraShare.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIxneraShare.put("shareName", new TableInfo.Column("shareName", "TEXT", true, 0));
        _columnsIxneraShare.put("shortOrder", new TableInfo.Column("shortOrder", "INTEGER", true, 0));
        _columnsIxneraShare.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0));
        _columnsIxneraShare.put("parentShareId", new TableInfo.Column("parentShareId", "INTEGER", true, 0));
        _columnsIxneraShare.put("primaryUserId", new TableInfo.Column("primaryUserId", "TEXT", true, 0));
        _columnsIxneraShare.put("showCode", new TableInfo.Column("showCode", "INTEGER", true, 0));
        _columnsIxneraShare.put("deviceMac", new TableInfo.Column("deviceMac", "TEXT", true, 0));
        _columnsIxneraShare.put("devicePassword", new TableInfo.Column("devicePassword", "TEXT", true, 0));
        _columnsIxneraShare.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0));
        _columnsIxneraShare.put("encryptType", new TableInfo.Column("encryptType", "TEXT", true, 0));
        _columnsIxneraShare.put("isAccept", new TableInfo.Column("isAccept", "INTEGER", true, 0));
        _columnsIxneraShare.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", true, 0));
        _columnsIxneraShare.put("deviceTypeDesc", new TableInfo.Column("deviceTypeDesc", "TEXT", true, 0));
        _columnsIxneraShare.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0));
        _columnsIxneraShare.put("isAuth", new TableInfo.Column("isAuth", "INTEGER", true, 0));
        _columnsIxneraShare.put("deviceStatusDesc", new TableInfo.Column("deviceStatusDesc", "TEXT", true, 0));
        _columnsIxneraShare.put("switchStatus", new TableInfo.Column("switchStatus", "TEXT", true, 0));
        _columnsIxneraShare.put("relatedId", new TableInfo.Column("relatedId", "INTEGER", true, 0));
        _columnsIxneraShare.put("plugMac", new TableInfo.Column("plugMac", "TEXT", true, 0));
        _columnsIxneraShare.put("deviceIcon", new TableInfo.Column("deviceIcon", "TEXT", true, 0));
        _columnsIxneraShare.put("direct", new TableInfo.Column("direct", "INTEGER", true, 0));
        _columnsIxneraShare.put("ip", new TableInfo.Column("ip", "TEXT", true, 0));
        _columnsIxneraShare.put("plugType", new TableInfo.Column("plugType", "TEXT", true, 0));
        _columnsIxneraShare.put("parentMac", new TableInfo.Column("parentMac", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIxneraShare = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIxneraShare = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIxneraShare = new TableInfo("ixnera_share", _columnsIxneraShare, _foreignKeysIxneraShare, _indicesIxneraShare);
        final TableInfo _existingIxneraShare = TableInfo.read(_db, "ixnera_share");
        if (! _infoIxneraShare.equals(_existingIxneraShare)) {
          throw new IllegalStateException("Migration didn't properly handle ixnera_share(com.ixnera.model.room_dao.db.Share).\n"
                  + " Expected:\n" + _infoIxneraShare + "\n"
                  + " Found:\n" + _existingIxneraShare);
        }
      }
    }, "4d20e383010478ee53a6b95a61b87a26", "736702b028aee46feefca585f469c9c0");
    // The file name comes from the configuration. The callback is the RoomOpenHelper above, so
    // table creation, migration checks and onOpen all run through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration decides which concrete open helper backs the
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only changes to these three tables notify observers. A new table that is left out of this
    // list would change without triggering any invalidation.
    return new InvalidationTracker(this, "ixnera_multi_control","ixnera_multi_control_device","ixnera_share");
  }

  @Override
  public void clearAllTables() {
    // The thread check runs before the writable database is fetched, so a call from the wrong
    // thread fails before any data is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs share one transaction. If any of them throws, setTransactionSuccessful
      // is never reached and every table keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ixnera_multi_control`");
      _db.execSQL("DELETE FROM `ixnera_multi_control_device`");
      _db.execSQL("DELETE FROM `ixnera_share`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a DELETE fails, so the database is never
      // left inside an open transaction.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content back into the main file. The cursor it
      // returns is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. The check skips it when a caller's outer
      // transaction is still open, since endTransaction above only closed this method's nesting
      // level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MultiControlDao multiControlDao() {
    // The fast path reads the volatile field without locking. If two threads both see null, they
    // queue on this database's monitor: the first creates the DAO, and the second finds it
    // non-null on the recheck and returns that same instance.
    if (_multiControlDao != null) {
      return _multiControlDao;
    } else {
      synchronized(this) {
        if(_multiControlDao == null) {
          _multiControlDao = new MultiControlDao_Impl(this);
        }
        return _multiControlDao;
      }
    }
  }

  @Override
  public MultiControlDeviceDao multiControlDeviceDao() {
    // Same lazy, locked creation as multiControlDao, using the same monitor, so the accessors for
    // different DAOs also wait on each other while one is being created.
    if (_multiControlDeviceDao != null) {
      return _multiControlDeviceDao;
    } else {
      synchronized(this) {
        if(_multiControlDeviceDao == null) {
          _multiControlDeviceDao = new MultiControlDeviceDao_Impl(this);
        }
        return _multiControlDeviceDao;
      }
    }
  }

  @Override
  public ShareDao shareDao() {
    // Same pattern for the share DAO. Once it is created, later calls return the cached instance
    // without taking the lock.
    if (_shareDao != null) {
      return _shareDao;
    } else {
      synchronized(this) {
        if(_shareDao == null) {
          _shareDao = new ShareDao_Impl(this);
        }
        return _shareDao;
      }
    }
  }
}
