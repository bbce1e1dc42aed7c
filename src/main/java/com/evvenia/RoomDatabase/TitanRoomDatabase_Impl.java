/*
 * Room database with two tables, each holding an autoincrement id and one nullable text column.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates those tables
 * and forwards create, open and destructive-migration events to the registered callbacks. The
 * invalidation tracker watches the same two tables, and noteDao lazily creates one NoteDao_Impl
 * bound to this database. The hash written into room_master_table must match the identity hash
 * handed to RoomOpenHelper, or Room refuses to open an existing file.
 */
package com.evvenia.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of TitanRoomDatabase, in the form room-compiler 2.3.0 generates beside
 * NoteDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TitanRoomDatabase_Impl extends TitanRoomDatabase {
  // Volatile so that the unlocked fast path in noteDao sees a fully built DAO published by another
  // thread.
  private volatile NoteDao _noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. Raising it with no matching migration either fails, or, if
    // destructive fallback is configured, runs dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Table and column names here must match the ones onValidateSchema expects, or the next
        // open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MarketDetailsListTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LiveMarketList` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileDetailListTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LiverService` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row. Its value must equal the first hash passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3f0c5e1b7d94c2e8f6a1b0d3c5e7f91')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MarketDetailsListTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ProfileDetailListTable`");
        // mCallbacks is null when no callbacks were added to the builder, hence the check before
        // each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before user callbacks run, so both can
        // already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration; with no FTS tables defined here, there are no sync triggers
        // for it to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the file. The first mismatch returns a failure carrying both texts. For example,
      // a LiveMarketList column stored as INTEGER would show TEXT under Expected and INTEGER under
      // Found.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMarketDetailsListTable = new HashMap<String, TableInfo.Column>(2);
        // Arguments: type INTEGER, not null, primary-key position 1, no default. The text column
        // that follows is nullable with position 0, so it is not part of the key.
        _columnsMarketDetailsListTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarketDetailsListTable.put("LiveMarketList", new TableInfo.Column("LiveMarketList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketDetailsListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarketDetailsListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketDetailsListTable = new TableInfo("MarketDetailsListTable", _columnsMarketDetailsListTable, _foreignKeysMarketDetailsListTable, _indicesMarketDetailsListTable);
        final TableInfo _existingMarketDetailsListTable = TableInfo.read(_db, "MarketDetailsListTable");
        if (! _infoMarketDetailsListTable.equals(_existingMarketDetailsListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MarketDetailsListTable(com.evvenia.RoomDatabase.MarketDetailsListTable).\n"
                  + " Expected:\n" + _infoMarketDetailsListTable + "\n"
                  + " Found:\n" + _existingMarketDetailsListTable);
        }
        final HashMap<String, TableInfo.Column> _columnsProfileDetailListTable = new HashMap<String, TableInfo.Column>(2);
        _columnsProfileDetailListTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileDetailListTable.put("LiverService", new TableInfo.Column("LiverService", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileDetailListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileDetailListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileDetailListTable = new TableInfo("ProfileDetailListTable", _columnsProfileDetailListTable, _foreignKeysProfileDetailListTable, _indicesProfileDetailListTable);
        final TableInfo _existingProfileDetailListTable = TableInfo.read(_db, "ProfileDetailListTable");
        if (! _infoProfileDetailListTable.equals(_existingProfileDetailListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ProfileDetailListTable(com.evvenia.RoomDatabase.ProfileDetailListTable).\n"
                  + " Expected:\n" + _infoProfileDetailListTable + "\n"
                  + " Found:\n" + _existingProfileDetailListTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3f0c5e1b7d94c2e8f6a1b0d3c5e7f91", "5d2c9e7f0a4b8c1d3e6f9a2b5c8d0e13");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration picks the actual SQLite implementation. A null
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so only the two
    // named tables notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MarketDetailsListTable","ProfileDetailListTable");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MarketDetailsListTable`");
      _db.execSQL("DELETE FROM `ProfileDetailListTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even when a delete failed. VACUUM cannot run
      // inside a transaction, so it is skipped when this call sits inside an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters NoteDao_Impl needs; Room checks them against the converters supplied to
    // the builder.
    _typeConvertersMap.put(NoteDao.class, NoteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NoteDao noteDao() {
    // Double-checked locking: the common case returns without locking, and the second null check
    // under the lock stops two threads from each building a DAO.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }
}
