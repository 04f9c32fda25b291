/*
 * Builds and opens the SQLite database behind one table, `evfiles`, and hands out its DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates the
 * schema at version 2, then passes that callback to the configured open-helper factory. The open
 * callback stores the database handle and starts the invalidation tracker, which watches
 * `evfiles`. clearAllTables empties the table in a transaction and then compacts the file, and
 * getEvFilesDao lazily builds one DAO bound to this instance.
 */
package com.fentavel.valrevik.unicore.repository.manager;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.EVFilesDao;
import dao.EVFilesDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SQLiteManager_EVFilesDatabase_Impl extends SQLiteManager.EVFilesDatabase {
  // Holds the lazily built DAO; volatile so that a thread taking the unlocked fast path in
  // getEvFilesDao sees a fully constructed object once another thread has assigned it.
  public volatile EVFilesDao _evFilesDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The 2 is the schema version this delegate implements. The first hash passed after the
    // delegate must equal the one written into room_master_table below, or the open helper treats
    // the stored schema as a different one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // `id` is declared without NOT NULL, so inserting a null id lets SQLite assign the next
        // rowid, and AUTOINCREMENT keeps ids from being reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `evfiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `file_name` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `status` INTEGER NOT NULL, `to_delete` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema's identity hash; INSERT OR REPLACE keeps a single row, so
        // re-running creation overwrites rather than duplicates it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0749dd7404db83bec997a0d6f338c6a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for destructive migration: the table is dropped first, and only then are registered
        // callbacks told, so they observe the emptied schema.
        db.execSQL("DROP TABLE IF EXISTS `evfiles`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle and invalidation tracker are set before user callbacks run, so an onOpen
        // callback can already query through this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS content-sync triggers before any migration runs so that they do not fire
        // against tables the migration is reshaping.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsEvfiles = new HashMap<String, TableInfo.Column>(5);
        // notNull is false because the CREATE statement omits NOT NULL on `id`; position 1 marks
        // it as the sole primary-key column, while 0 on the others means they are not part of the
        // key.
        _columnsEvfiles.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvfiles.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvfiles.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvfiles.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvfiles.put("to_delete", new TableInfo.Column("to_delete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvfiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvfiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvfiles = new TableInfo("evfiles", _columnsEvfiles, _foreignKeysEvfiles, _indicesEvfiles);
        final TableInfo _existingEvfiles = TableInfo.read(db, "evfiles");
        // TableInfo.equals compares the table name, columns, foreign keys and indices, so a single
        // column whose type or nullability differs fails validation, and the message shows both
        // the expected and the found layout.
        if (! _infoEvfiles.equals(_existingEvfiles)) {
          return new RoomOpenHelper.ValidationResult(false, "evfiles(com.fentavel.valrevik.unicore.repository.model.EVFilesInfo).\n"
                  + " Expected:\n" + _infoEvfiles + "\n"
                  + " Found:\n" + _existingEvfiles);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a0749dd7404db83bec997a0d6f338c6a", "ce9b4320d4f85523a6150f39730adfbf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration decides which SQLite implementation actually opens
    // the file named by configuration.name.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `evfiles` is observed; the empty maps mean there are no FTS shadow tables and no views
    // to map back to base tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "evfiles");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `evfiles`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies write-ahead-log pages into the main file after the transaction
      // ends, so the deleted rows leave the log as well.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if clearAllTables was called within an outer
      // transaction, endTransaction above only closes the nested level and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is listed with an empty list, meaning it needs no type converters supplied at build
    // time.
    _typeConvertersMap.put(EVFilesDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public EVFilesDao getEvFilesDao() {
    // Double-checked locking: the first read avoids the lock once the DAO exists, and the second
    // check inside the lock stops two racing threads from each building one, so every caller gets
    // the same instance.
    if (_evFilesDao != null) {
      return _evFilesDao;
    } else {
      synchronized(this) {
        if(_evFilesDao == null) {
          _evFilesDao = new EVFilesDaoImpl(this);
        }
        return _evFilesDao;
      }
    }
  }
}
