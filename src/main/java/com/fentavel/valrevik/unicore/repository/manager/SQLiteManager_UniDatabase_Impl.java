/*
 * Builds and opens the SQLite database for four tables, `bodies`, `staticObjects`, `phases` and
 * `ephemeride`, and hands out their single DAO. createOpenHelper supplies a RoomOpenHelper
 * delegate at schema version 29 that creates the tables and their secondary indices, drops them
 * for destructive migration, and after migration checks each table's live layout against the
 * expected one. Opening the database records the handle and starts an invalidation tracker over
 * all four tables. clearAllTables deletes every row in one transaction and compacts the file;
 * getUniDao lazily creates a DAO shared by all callers of this instance.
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

import dao.UniDao;
import dao.UniDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SQLiteManager_UniDatabase_Impl extends SQLiteManager.UniDatabase {
  // Written once under the lock in getUniDao; volatile makes that write visible to threads that
  // read it without locking.
  public volatile UniDao _uniDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // Schema version 29. The two hashes passed after the delegate are the expected identity hash,
    // which must match the value inserted into room_master_table below, and an older-format hash
    // that is also accepted when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(29) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // `FentavelID` is the primary key and is supplied by the inserter rather than generated;
        // `name` and `rate` have no NOT NULL, so they may be stored as null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bodies` (`FentavelID` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `name` TEXT, `timeDependency` INTEGER NOT NULL, `rate` INTEGER, PRIMARY KEY(`FentavelID`))");
        // Each of the four `bodies` indices covers one column; they must stay identical to the
        // index set built in onValidateSchema, or validation after a migration fails.
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_name_bodies` ON `bodies` (`name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_objectType_bodies` ON `bodies` (`objectType`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_timeDependency_bodies` ON `bodies` (`timeDependency`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_rate_bodies` ON `bodies` (`rate`)");
        // Every column except the key is nullable, so any of the catalogue identifiers or the
        // magnitude can be absent for a given object.
        db.execSQL("CREATE TABLE IF NOT EXISTS `staticObjects` (`FentavelID` INTEGER NOT NULL, `ra` INTEGER, `dec` INTEGER, `constellation` TEXT, `distanceValue` INTEGER, `messierID` TEXT, `ngcID` TEXT, `icID` TEXT, `barnardID` TEXT, `caldwellID` TEXT, `vMag` INTEGER, `surfaceBrightness` INTEGER, `colorHex` TEXT, PRIMARY KEY(`FentavelID`))");
        // Seven single-column indices follow; `constellation`, `ra`, `dec`, `distanceValue` and
        // `colorHex` are not indexed.
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_messierID_staticObjects` ON `staticObjects` (`messierID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_ngcID_staticObjects` ON `staticObjects` (`ngcID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_barnardID_staticObjects` ON `staticObjects` (`barnardID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_vMag_staticObjects` ON `staticObjects` (`vMag`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_surfaceBrightness_staticObjects` ON `staticObjects` (`surfaceBrightness`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_icID_staticObjects` ON `staticObjects` (`icID`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_caldwellID_staticObjects` ON `staticObjects` (`caldwellID`)");
        // The composite key allows one row per (`FentavelID`, `date`) pair, so inserting a second
        // row with the same pair violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `phases` (`FentavelID` INTEGER NOT NULL, `date` INTEGER NOT NULL, `illumination` INTEGER NOT NULL, PRIMARY KEY(`FentavelID`, `date`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_date_phases` ON `phases` (`date`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_FentavelID_phases` ON `phases` (`FentavelID`)");
        // Same composite key as `phases`; here every column is NOT NULL, unlike the nullable `ra`,
        // `dec` and `vMag` in `staticObjects`.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ephemeride` (`FentavelID` INTEGER NOT NULL, `date` INTEGER NOT NULL, `ra` INTEGER NOT NULL, `dec` INTEGER NOT NULL, `vMag` INTEGER NOT NULL, `distanceValue` INTEGER NOT NULL, `solarElongation` INTEGER NOT NULL, PRIMARY KEY(`FentavelID`, `date`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_date_ephemeride` ON `ephemeride` (`date`)");
        // SQLite can use the primary-key index for lookups on `FentavelID` alone, but this
        // separate index is still part of the schema that validation expects.
        db.execSQL("CREATE INDEX IF NOT EXISTS `idx_FentavelID_ephemeride` ON `ephemeride` (`FentavelID`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores this schema's identity hash; INSERT OR REPLACE keeps exactly one row, so
        // running creation again overwrites it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4715e4158649fe02741ae8bc66e81560')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Tables are dropped in the same order they were created; none declare foreign keys, so
        // the order does not affect whether a drop succeeds.
        db.execSQL("DROP TABLE IF EXISTS `bodies`");
        db.execSQL("DROP TABLE IF EXISTS `staticObjects`");
        db.execSQL("DROP TABLE IF EXISTS `phases`");
        db.execSQL("DROP TABLE IF EXISTS `ephemeride`");
        // Callbacks learn of the destructive migration only after all four tables are gone.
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
        // The handle and tracker are in place before user onOpen callbacks, which may therefore
        // already run queries.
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
        // Drops FTS content-sync triggers ahead of any migration so they cannot fire while tables
        // are being changed.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each map's initial capacity equals its table's column count: 5 here, then 13, 3 and 7
        // below.
        final HashMap<String, TableInfo.Column> _columnsBodies = new HashMap<String, TableInfo.Column>(5);
        // A primary-key position of 1 with notNull true matches `FentavelID INTEGER NOT NULL` as
        // the sole key column; any other column with position 0 is outside the key.
        _columnsBodies.put("FentavelID", new TableInfo.Column("FentavelID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodies.put("objectType", new TableInfo.Column("objectType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false for `name` and `rate` mirrors their missing NOT NULL in the CREATE
        // statement; flipping either would make validation fail against a table created by
        // createAllTables.
        _columnsBodies.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodies.put("timeDependency", new TableInfo.Column("timeDependency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodies.put("rate", new TableInfo.Column("rate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBodies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBodies = new HashSet<TableInfo.Index>(4);
        // Each index is non-unique, single-column and named exactly as in createAllTables;
        // TableInfo.equals compares the index sets, so a renamed or missing index causes a
        // mismatch.
        _indicesBodies.add(new TableInfo.Index("idx_name_bodies", false, Arrays.asList("name")));
        _indicesBodies.add(new TableInfo.Index("idx_objectType_bodies", false, Arrays.asList("objectType")));
        _indicesBodies.add(new TableInfo.Index("idx_timeDependency_bodies", false, Arrays.asList("timeDependency")));
        _indicesBodies.add(new TableInfo.Index("idx_rate_bodies", false, Arrays.asList("rate")));
        final TableInfo _infoBodies = new TableInfo("bodies", _columnsBodies, _foreignKeysBodies, _indicesBodies);
        final TableInfo _existingBodies = TableInfo.read(db, "bodies");
        // Tables are checked in a fixed order and the method returns at the first mismatch, so
        // only the earliest failing table appears in the message even when several differ.
        if (! _infoBodies.equals(_existingBodies)) {
          return new RoomOpenHelper.ValidationResult(false, "bodies(com.fentavel.valrevik.unicore.repository.model.BodiesInfo).\n"
                  + " Expected:\n" + _infoBodies + "\n"
                  + " Found:\n" + _existingBodies);
        }
        final HashMap<String, TableInfo.Column> _columnsStaticObjects = new HashMap<String, TableInfo.Column>(13);
        // Only `FentavelID` carries key position 1; the remaining twelve columns are nullable and
        // outside the key.
        _columnsStaticObjects.put("FentavelID", new TableInfo.Column("FentavelID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("ra", new TableInfo.Column("ra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("dec", new TableInfo.Column("dec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("constellation", new TableInfo.Column("constellation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("distanceValue", new TableInfo.Column("distanceValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("messierID", new TableInfo.Column("messierID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("ngcID", new TableInfo.Column("ngcID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("icID", new TableInfo.Column("icID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("barnardID", new TableInfo.Column("barnardID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("caldwellID", new TableInfo.Column("caldwellID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("vMag", new TableInfo.Column("vMag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("surfaceBrightness", new TableInfo.Column("surfaceBrightness", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticObjects.put("colorHex", new TableInfo.Column("colorHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStaticObjects = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 7 matches the seven `staticObjects` indices created above.
        final HashSet<TableInfo.Index> _indicesStaticObjects = new HashSet<TableInfo.Index>(7);
        _indicesStaticObjects.add(new TableInfo.Index("idx_messierID_staticObjects", false, Arrays.asList("messierID")));
        _indicesStaticObjects.add(new TableInfo.Index("idx_ngcID_staticObjects", false, Arrays.asList("ngcID")));
        _indicesStaticObjects.add(new TableInfo.Index("idx_barnardID_staticObjects", false, Arrays.asList("barnardID")));
        _indicesStaticObjects.add(new TableInfo.Index("idx_vMag_staticObjects", false, Arrays.asList("vMag")));
        _indicesStaticObjects.add(new TableInfo.Index("idx_surfaceBrightness_staticObjects", false, Arrays.asList("surfaceBrightness")));
        _indicesStaticObjects.add(new TableInfo.Index("idx_icID_staticObjects", false, Arrays.asList("icID")));
        _indicesStaticObjects.add(new TableInfo.Index("idx_caldwellID_staticObjects", false, Arrays.asList("caldwellID")));
        final TableInfo _infoStaticObjects = new TableInfo("staticObjects", _columnsStaticObjects, _foreignKeysStaticObjects, _indicesStaticObjects);
        final TableInfo _existingStaticObjects = TableInfo.read(db, "staticObjects");
        if (! _infoStaticObjects.equals(_existingStaticObjects)) {
          return new RoomOpenHelper.ValidationResult(false, "staticObjects(com.fentavel.valrevik.unicore.repository.model.StaticObjectInfo).\n"
                  + " Expected:\n" + _infoStaticObjects + "\n"
                  + " Found:\n" + _existingStaticObjects);
        }
        // Three columns: two form the composite key and `illumination` is a required non-key
        // value.
        final HashMap<String, TableInfo.Column> _columnsPhases = new HashMap<String, TableInfo.Column>(3);
        _columnsPhases.put("FentavelID", new TableInfo.Column("FentavelID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 records `date` as the second key column; swapping it with `FentavelID`
        // would no longer match PRIMARY KEY(`FentavelID`, `date`).
        _columnsPhases.put("date", new TableInfo.Column("date", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhases.put("illumination", new TableInfo.Column("illumination", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhases = new HashSet<TableInfo.ForeignKey>(0);
        // Both `phases` indices are non-unique; the composite primary key is described by the
        // column positions, not by an entry in this set.
        final HashSet<TableInfo.Index> _indicesPhases = new HashSet<TableInfo.Index>(2);
        _indicesPhases.add(new TableInfo.Index("idx_date_phases", false, Arrays.asList("date")));
        _indicesPhases.add(new TableInfo.Index("idx_FentavelID_phases", false, Arrays.asList("FentavelID")));
        final TableInfo _infoPhases = new TableInfo("phases", _columnsPhases, _foreignKeysPhases, _indicesPhases);
        final TableInfo _existingPhases = TableInfo.read(db, "phases");
        if (! _infoPhases.equals(_existingPhases)) {
          return new RoomOpenHelper.ValidationResult(false, "phases(com.fentavel.valrevik.unicore.repository.model.PhasesInfo).\n"
                  + " Expected:\n" + _infoPhases + "\n"
                  + " Found:\n" + _existingPhases);
        }
        // Seven columns, all declared NOT NULL, so every entry below has notNull true.
        final HashMap<String, TableInfo.Column> _columnsEphemeride = new HashMap<String, TableInfo.Column>(7);
        _columnsEphemeride.put("FentavelID", new TableInfo.Column("FentavelID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places `date` second in the composite key, matching PRIMARY KEY(`FentavelID`,
        // `date`) in the `ephemeride` CREATE statement.
        _columnsEphemeride.put("date", new TableInfo.Column("date", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEphemeride.put("ra", new TableInfo.Column("ra", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEphemeride.put("dec", new TableInfo.Column("dec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEphemeride.put("vMag", new TableInfo.Column("vMag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEphemeride.put("distanceValue", new TableInfo.Column("distanceValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEphemeride.put("solarElongation", new TableInfo.Column("solarElongation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEphemeride = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEphemeride = new HashSet<TableInfo.Index>(2);
        _indicesEphemeride.add(new TableInfo.Index("idx_date_ephemeride", false, Arrays.asList("date")));
        _indicesEphemeride.add(new TableInfo.Index("idx_FentavelID_ephemeride", false, Arrays.asList("FentavelID")));
        final TableInfo _infoEphemeride = new TableInfo("ephemeride", _columnsEphemeride, _foreignKeysEphemeride, _indicesEphemeride);
        final TableInfo _existingEphemeride = TableInfo.read(db, "ephemeride");
        // Reached only when `bodies`, `staticObjects` and `phases` have already matched.
        if (! _infoEphemeride.equals(_existingEphemeride)) {
          return new RoomOpenHelper.ValidationResult(false, "ephemeride(com.fentavel.valrevik.unicore.repository.model.EphemerideInfo).\n"
                  + " Expected:\n" + _infoEphemeride + "\n"
                  + " Found:\n" + _existingEphemeride);
        }
        // Success is returned only after all four tables have matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4715e4158649fe02741ae8bc66e81560", "13de7334ab7733096286eb6a7720e02e");
    // The open callback, and through it the delegate above, runs whenever the file named by
    // configuration.name is created, upgraded or opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All four tables are observed, so a write to any of them can notify observers registered for
    // that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bodies","staticObjects","phases","ephemeride");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread because the deletes, checkpoint and VACUUM all perform
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The four deletes share one transaction: if any fails, setTransactionSuccessful is never
      // reached and endTransaction rolls back every delete.
      _db.execSQL("DELETE FROM `bodies`");
      _db.execSQL("DELETE FROM `staticObjects`");
      _db.execSQL("DELETE FROM `phases`");
      _db.execSQL("DELETE FROM `ephemeride`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction closes, moving write-ahead-log content into the main file
      // before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is illegal inside a transaction; when this call is nested in an outer transaction,
      // the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so it maps to an empty list.
    _typeConvertersMap.put(UniDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set: this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are supplied, so moving from an older schema version relies on migrations
    // registered elsewhere or on destructive recreation.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public UniDao getUniDao() {
    // Double-checked locking: the unlocked read serves the common case, and the re-check under the
    // lock ensures only one UniDaoImpl is ever created for this database.
    if (_uniDao != null) {
      return _uniDao;
    } else {
      synchronized(this) {
        if(_uniDao == null) {
          _uniDao = new UniDaoImpl(this);
        }
        return _uniDao;
      }
    }
  }
}
