/*
 * Describes the Room schema of the database. It creates five data tables with their indexes and
 * the Room master table, drops the data tables, hooks database open and migration, and checks the
 * tables on disk against expected TableInfo values. The DDL in createAllTables and the TableInfo
 * built in onValidateSchema describe the same tables column for column and index for index. They
 * must change together, or validation fails even against a database this class has just created.
 */
package app.bodies.query

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import app.maps.util.MapUtils
import com.fentavel.valrevik.datamodel.UniDatabase_Impl

/**
 * The first hash string is also written into room_master_table by createAllTables. Both copies
 * must stay identical whenever the schema changes.
 */
class UniDatabaseOpenDelegate(database: UniDatabase_Impl) :
    RoomOpenDelegate(82, "f5abdb0e5e4b1856fdd956a01fd23c97", "909cfb53f783ebe47d1690276bd93b96") {
    /**
     * Kept only so onOpen can set up the invalidation tracker on each opened connection.
     */
    val database: UniDatabase_Impl = database

    /**
     * Each table is created before its indexes, because an index on a missing table fails. Every
     * statement uses IF NOT EXISTS, so tables or indexes that already exist are left in place
     * rather than causing an error.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // FentavelID is the only key, so a second row with the same id is rejected. name and rate
        // are the only nullable columns.
        SQLite.execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `bodies` (`FentavelID` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `name` TEXT, `timeDependency` INTEGER NOT NULL, `rate` INTEGER, PRIMARY KEY(`FentavelID`))"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_name_bodies` ON `bodies` (`name`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_objectType_bodies` ON `bodies` (`objectType`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_timeDependency_bodies` ON `bodies` (`timeDependency`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_rate_bodies` ON `bodies` (`rate`)"
        )
        // One row per FentavelID. Every other column is nullable, so a row may carry any subset of
        // coordinates, catalogue ids and brightness values.
        SQLite.execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `staticObjects` (`FentavelID` INTEGER NOT NULL, `ra` INTEGER, `dec` INTEGER, `constellation` TEXT, `distanceValue` INTEGER, `messierID` TEXT, `ngcID` TEXT, `icID` TEXT, `barnardID` TEXT, `caldwellID` TEXT, `vMag` INTEGER, `surfaceBrightness` INTEGER, `colorHex` TEXT, PRIMARY KEY(`FentavelID`))"
        )
        // Seven plain indexes follow, over the five catalogue id columns, vMag and
        // surfaceBrightness. ra, dec, constellation, distanceValue and colorHex get none.
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_messierID_staticObjects` ON `staticObjects` (`messierID`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_ngcID_staticObjects` ON `staticObjects` (`ngcID`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_barnardID_staticObjects` ON `staticObjects` (`barnardID`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_vMag_staticObjects` ON `staticObjects` (`vMag`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_surfaceBrightness_staticObjects` ON `staticObjects` (`surfaceBrightness`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_icID_staticObjects` ON `staticObjects` (`icID`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_caldwellID_staticObjects` ON `staticObjects` (`caldwellID`)"
        )
        // The composite key allows many dated rows per object but rejects a repeated (FentavelID,
        // date) pair.
        SQLite.execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `phases` (`FentavelID` INTEGER NOT NULL, `date` INTEGER NOT NULL, `illumination` INTEGER NOT NULL, PRIMARY KEY(`FentavelID`, `date`))"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_date_phases` ON `phases` (`date`)"
        )
        // This separate FentavelID index duplicates the leading column of the primary key.
        // onValidateSchema expects it by name, so removing it here also means removing it there.
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_FentavelID_phases` ON `phases` (`FentavelID`)"
        )
        // Same composite key as phases. All columns except source are NOT NULL, so inserts must
        // supply every numeric value.
        SQLite.execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `ephemeride` (`FentavelID` INTEGER NOT NULL, `date` INTEGER NOT NULL, `ra` INTEGER NOT NULL, `dec` INTEGER NOT NULL, `vMag` INTEGER NOT NULL, `distanceValue` INTEGER NOT NULL, `solarElongation` INTEGER NOT NULL, `source` TEXT, PRIMARY KEY(`FentavelID`, `date`))"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_date_ephemeride` ON `ephemeride` (`date`)"
        )
        SQLite.execSQL(
            connection,
            "CREATE INDEX IF NOT EXISTS `idx_FentavelID_ephemeride` ON `ephemeride` (`FentavelID`)"
        )
        // The key spans all three columns, so one object may have the same name in several
        // languages, but an exact repeat of all three values is rejected. No indexes are created,
        // which matches the empty index set in validation.
        SQLite.execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `name_alt` (`FentavelID` INTEGER NOT NULL, `name` TEXT NOT NULL, `lang` TEXT NOT NULL, PRIMARY KEY(`FentavelID`, `name`, `lang`))"
        )
        SQLite.execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // The fixed id makes INSERT OR REPLACE overwrite the single row instead of adding another
        // on each run.
        SQLite.execSQL(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5abdb0e5e4b1856fdd956a01fd23c97')"
        )
    }

    /**
     * Drops only the five data tables. room_master_table is left alone, and IF EXISTS keeps a
     * missing table from failing the drop.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `bodies`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `staticObjects`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `phases`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ephemeride`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `name_alt`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Runs on every open, not only after creation, so change tracking is ready before any query.
     */
    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    /**
     * Called before migrations run.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        DBUtil.dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Checks the tables one at a time, in the order bodies, staticObjects, phases, ephemeride,
     * name_alt. For each, it builds the expected TableInfo, reads the live one with
     * read(connection, name) and compares them. The first mismatch returns a failure whose message
     * names the table, its entity class and both descriptions, and later tables are not checked.
     * room_master_table is never checked.
     */
    override fun onValidateSchema(
        connection: SQLiteConnection
    ): ValidationResult {
        val _columnsBodies: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Column arguments are: name, SQL type, NOT NULL, position in the primary key (1-based, 0
        // when not part of it), and default value. FentavelID is the only key column of bodies,
        // so its position is 1.
        _columnsBodies.put(
            "FentavelID",
            TableInfo.Column("FentavelID", "INTEGER", true, 1, null, 1)
        )
        // The true flag matches NOT NULL in the DDL. A nullable column such as name below uses
        // false, and a mismatch in either direction fails validation.
        _columnsBodies.put(
            "objectType",
            TableInfo.Column("objectType", "INTEGER", true, 0, null, 1)
        )
        _columnsBodies.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsBodies.put(
            "timeDependency",
            TableInfo.Column("timeDependency", "INTEGER", true, 0, null, 1)
        )
        _columnsBodies.put("rate", TableInfo.Column("rate", "INTEGER", false, 0, null, 1))
        // The DDL declares no REFERENCES clauses, so the expected foreign key set must stay empty.
        val _foreignKeysBodies: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesBodies: MutableSet<TableInfo.Index> = LinkedHashSet()
        // Index arguments are the name, a unique flag, the columns and their sort orders. false
        // matches a plain CREATE INDEX, and ASC is the order SQLite records when none is written.
        _indicesBodies.add(
            TableInfo.Index(
                "idx_name_bodies",
                false,
                listOf("name"),
                listOf("ASC")
            )
        )
        _indicesBodies.add(
            TableInfo.Index(
                "idx_objectType_bodies",
                false,
                listOf("objectType"),
                listOf("ASC")
            )
        )
        _indicesBodies.add(
            TableInfo.Index(
                "idx_timeDependency_bodies",
                false,
                listOf("timeDependency"),
                listOf("ASC")
            )
        )
        _indicesBodies.add(
            TableInfo.Index(
                "idx_rate_bodies",
                false,
                listOf("rate"),
                listOf("ASC")
            )
        )
        // TableInfo equality compares columns, foreign keys and indices. A renamed index or a
        // changed NOT NULL flag is enough to cause a mismatch.
        val _infoBodies: TableInfo =
            TableInfo("bodies", _columnsBodies, _foreignKeysBodies, _indicesBodies)
        val _existingBodies: TableInfo = read(connection, "bodies")
        // Returning here stops validation at the first bad table.
        if (_infoBodies != _existingBodies) {
            return ValidationResult(
                false,
                ("bodies(com.fentavel.valrevik.datamodel.BodiesInfo).\n"
                        + " Expected:\n" + _infoBodies + "\n"
                        + " Found:\n" + _existingBodies)
            )
        }
        // Apart from the key, every column here is expected nullable, mirroring the DDL in which
        // only FentavelID is NOT NULL.
        val _columnsStaticObjects: MutableMap<String, TableInfo.Column> =
            LinkedHashMap()
        _columnsStaticObjects.put(
            "FentavelID",
            TableInfo.Column("FentavelID", "INTEGER", true, 1, null, 1)
        )
        _columnsStaticObjects.put("ra", TableInfo.Column("ra", "INTEGER", false, 0, null, 1))
        _columnsStaticObjects.put(
            "dec",
            TableInfo.Column("dec", "INTEGER", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "constellation",
            TableInfo.Column("constellation", "TEXT", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "distanceValue",
            TableInfo.Column("distanceValue", "INTEGER", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "messierID",
            TableInfo.Column("messierID", "TEXT", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "ngcID",
            TableInfo.Column("ngcID", "TEXT", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "icID",
            TableInfo.Column("icID", "TEXT", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "barnardID",
            TableInfo.Column("barnardID", "TEXT", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "caldwellID",
            TableInfo.Column("caldwellID", "TEXT", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "vMag",
            TableInfo.Column("vMag", "INTEGER", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "surfaceBrightness",
            TableInfo.Column("surfaceBrightness", "INTEGER", false, 0, null, 1)
        )
        _columnsStaticObjects.put(
            "colorHex",
            TableInfo.Column("colorHex", "TEXT", false, 0, null, 1)
        )
        val _foreignKeysStaticObjects: MutableSet<TableInfo.ForeignKey> =
            LinkedHashSet()
        val _indicesStaticObjects: MutableSet<TableInfo.Index> = LinkedHashSet()
        // The seven entries must match the seven CREATE INDEX statements for staticObjects by name
        // and column. Their order in this set does not need to follow the DDL.
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_messierID_staticObjects",
                false,
                listOf("messierID"),
                listOf("ASC")
            )
        )
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_ngcID_staticObjects",
                false,
                listOf("ngcID"),
                listOf("ASC")
            )
        )
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_barnardID_staticObjects",
                false,
                listOf("barnardID"),
                listOf("ASC")
            )
        )
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_vMag_staticObjects",
                false,
                listOf("vMag"),
                listOf("ASC")
            )
        )
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_surfaceBrightness_staticObjects",
                false,
                listOf("surfaceBrightness"),
                listOf("ASC")
            )
        )
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_icID_staticObjects",
                false,
                listOf("icID"),
                listOf("ASC")
            )
        )
        _indicesStaticObjects.add(
            TableInfo.Index(
                "idx_caldwellID_staticObjects",
                false,
                listOf("caldwellID"),
                listOf("ASC")
            )
        )
        val _infoStaticObjects: TableInfo =
            TableInfo(
                "staticObjects",
                _columnsStaticObjects,
                _foreignKeysStaticObjects,
                _indicesStaticObjects
            )
        val _existingStaticObjects: TableInfo =
            read(connection, "staticObjects")
        // On a mismatch, the Found part of the message shows the live table and the Expected part
        // shows this description, so a comparison shows which column or index differs.
        if (_infoStaticObjects != _existingStaticObjects) {
            return ValidationResult(
                false,
                ("staticObjects(com.fentavel.valrevik.datamodel.StaticObjectInfo).\n"
                        + " Expected:\n" + _infoStaticObjects + "\n"
                        + " Found:\n" + _existingStaticObjects)
            )
        }
        val _columnsPhases: MutableMap<String, TableInfo.Column> =
            LinkedHashMap()
        _columnsPhases.put(
            "FentavelID",
            TableInfo.Column("FentavelID", "INTEGER", true, 1, null, 1)
        )
        // Position 2 matches date being second in PRIMARY KEY(`FentavelID`, `date`). Reordering
        // the key in the DDL requires swapping 1 and 2 here as well.
        _columnsPhases.put(
            "date",
            TableInfo.Column("date", "INTEGER", true, 2, null, 1)
        )
        // illumination is NOT NULL in the DDL, so its flag is true.
        _columnsPhases.put(
            "illumination",
            TableInfo.Column("illumination", "INTEGER", true, 0, null, 1)
        )
        val _foreignKeysPhases: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesPhases: MutableSet<TableInfo.Index> = LinkedHashSet()
        // Both phases indexes are expected, including the FentavelID one that repeats the key's
        // leading column.
        _indicesPhases.add(
            TableInfo.Index(
                "idx_date_phases",
                false,
                listOf("date"),
                listOf("ASC")
            )
        )
        _indicesPhases.add(
            TableInfo.Index(
                "idx_FentavelID_phases",
                false,
                listOf("FentavelID"),
                listOf("ASC")
            )
        )
        val _infoPhases: TableInfo =
            TableInfo("phases", _columnsPhases, _foreignKeysPhases, _indicesPhases)
        val _existingPhases: TableInfo = read(connection, "phases")
        if (_infoPhases != _existingPhases) {
            return ValidationResult(
                false,
                ("phases(com.fentavel.valrevik.datamodel.PhasesInfo).\n"
                        + " Expected:\n" + _infoPhases + "\n"
                        + " Found:\n" + _existingPhases)
            )
        }
        val _columnsEphemeride: MutableMap<String, TableInfo.Column> =
            LinkedHashMap()
        // ephemeride uses the same two-column key layout as phases: FentavelID at position 1 and
        // date at position 2.
        _columnsEphemeride.put(
            "FentavelID",
            TableInfo.Column("FentavelID", "INTEGER", true, 1, null, 1)
        )
        _columnsEphemeride.put(
            "date",
            TableInfo.Column("date", "INTEGER", true, 2, null, 1)
        )
        _columnsEphemeride.put(
            "ra",
            TableInfo.Column("ra", "INTEGER", true, 0, null, 1)
        )
        _columnsEphemeride.put("dec", TableInfo.Column("dec", "INTEGER", true, 0, null, 1))
        _columnsEphemeride.put(
            "vMag",
            TableInfo.Column("vMag", "INTEGER", true, 0, null, 1)
        )
        _columnsEphemeride.put(
            "distanceValue",
            TableInfo.Column("distanceValue", "INTEGER", true, 0, null, 1)
        )
        _columnsEphemeride.put(
            "solarElongation",
            TableInfo.Column("solarElongation", "INTEGER", true, 0, null, 1)
        )
        // source is the only nullable column of ephemeride. Every other column, like ra above,
        // carries true.
        _columnsEphemeride.put(
            "source",
            TableInfo.Column("source", "TEXT", false, 0, null, 1)
        )
        val _foreignKeysEphemeride: MutableSet<TableInfo.ForeignKey> =
            LinkedHashSet()
        val _indicesEphemeride: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesEphemeride.add(
            TableInfo.Index(
                "idx_date_ephemeride",
                false,
                listOf("date"),
                listOf("ASC")
            )
        )
        // These names must match the CREATE INDEX statements for ephemeride exactly, or validation
        // fails.
        _indicesEphemeride.add(
            TableInfo.Index(
                "idx_FentavelID_ephemeride",
                false,
                listOf("FentavelID"),
                listOf("ASC")
            )
        )
        val _infoEphemeride: TableInfo =
            TableInfo(
                "ephemeride",
                _columnsEphemeride,
                _foreignKeysEphemeride,
                _indicesEphemeride
            )
        val _existingEphemeride: TableInfo =
            read(connection, "ephemeride")
        if (_infoEphemeride != _existingEphemeride) {
            return ValidationResult(
                false,
                ("ephemeride(com.fentavel.valrevik.datamodel.EphemerideInfo).\n"
                        + " Expected:\n" + _infoEphemeride + "\n"
                        + " Found:\n" + _existingEphemeride)
            )
        }
        val _columnsNameAlt: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsNameAlt.put(
            "FentavelID",
            TableInfo.Column("FentavelID", "INTEGER", true, 1, null, 1)
        )
        // Positions 1, 2 and 3 follow the order of PRIMARY KEY(`FentavelID`, `name`, `lang`).
        _columnsNameAlt.put("name", TableInfo.Column("name", "TEXT", true, 2, null, 1))
        _columnsNameAlt.put("lang", TableInfo.Column("lang", "TEXT", true, 3, null, 1))
        val _foreignKeysNameAlt: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        // No named indices are declared. The three-column primary key already orders rows by
        // FentavelID first, so lookups by id can use its automatic index.
        val _indicesNameAlt: MutableSet<TableInfo.Index> = LinkedHashSet()
        // An empty index set means any index added to name_alt in the DDL must also be listed
        // here.
        val _infoNameAlt: TableInfo =
            TableInfo("name_alt", _columnsNameAlt, _foreignKeysNameAlt, _indicesNameAlt)
        val _existingNameAlt: TableInfo = read(connection, "name_alt")
        if (_infoNameAlt != _existingNameAlt) {
            return ValidationResult(
                false,
                ("name_alt(com.fentavel.valrevik.datamodel.ObjectInfoNames).\n"
                        + " Expected:\n" + _infoNameAlt + "\n"
                        + " Found:\n" + _existingNameAlt)
            )
        }
        // Reached only after all five tables match. A null message signals success.
        return ValidationResult(true, null)
    }
}
