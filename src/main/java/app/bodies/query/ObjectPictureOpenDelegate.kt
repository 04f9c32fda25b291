/*
 * Drives Room's creation, migration and validation of the ObjectPicture database at schema version
 * 2. Room calls createAllTables on a fresh file, onPreMigrate before migrations run,
 * onValidateSchema afterwards to compare the live table with the expected layout, and onOpen once
 * the connection is ready. The identity hash passed to the constructor is also written into
 * room_master_table on creation, and the two must stay identical for Room to accept the file when
 * it is opened later.
 */
package app.bodies.query

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection

import com.fentavel.valrevik.datamodel.ObjectsPictureDatabase_Impl

public class ObjectPictureOpenDelegate(
    private val database: ObjectsPictureDatabase_Impl,
) : RoomOpenDelegate(2, "e93f73d2be7017c66f2c470618bc6d4f", "04a2c504357c45faf27a9cb66b312542") {
  override fun dropAllTables(connection: SQLiteConnection) {
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ObjectPicture`")
  }

  override fun onCreate(connection: SQLiteConnection) {
  }

  override fun onOpen(connection: SQLiteConnection) {
    val _db: ObjectsPictureDatabase_Impl = database
    // Attaches Room's change tracking to this connection so that observers learn of writes to the
    // table.
    _db.initInvalidationTracker(connection)
  }

  override fun onPreMigrate(connection: SQLiteConnection) {
    // Removes full-text-search sync triggers before migrations change tables.
    dropFtsSyncTriggers(connection)
  }

  override fun onPostMigrate(connection: SQLiteConnection) {
  }

  override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    val _columnsObjectPicture: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Column arguments are name, SQL type, not-null flag, primary-key position (1 for the key, 0
    // otherwise) and default text. The defaults "0" and "false" match the DDL in createAllTables
    // and in the migration.
    _columnsObjectPicture.put("fentavelID", TableInfo.Column("fentavelID", "INTEGER", true, 1,
        null, TableInfo.CREATED_FROM_ENTITY))
    _columnsObjectPicture.put("fileID", TableInfo.Column("fileID", "INTEGER", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsObjectPicture.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsObjectPicture.put("qualityNote", TableInfo.Column("qualityNote", "INTEGER", true, 0,
        "0", TableInfo.CREATED_FROM_ENTITY))
    _columnsObjectPicture.put("isLocked", TableInfo.Column("isLocked", "INTEGER", true, 0, "false",
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysObjectPicture: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesObjectPicture: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoObjectPicture: TableInfo = TableInfo("ObjectPicture", _columnsObjectPicture,
        _foreignKeysObjectPicture, _indicesObjectPicture)
    val _existingObjectPicture: TableInfo = read(connection, "ObjectPicture")
    // A difference in columns, types, nullability, key position or defaults fails validation, and
    // the message shows both the expected and the found layout.
    if (!_infoObjectPicture.equals(_existingObjectPicture)) {
      return ValidationResult(false, """
            |ObjectPicture(com.fentavel.valrevik.datamodel.ObjectPicture).
            | Expected:
            |${_infoObjectPicture}
            | Found:
            |${_existingObjectPicture}
            """.trimMargin())
    }
    return ValidationResult(true, null)
  }

  public override fun createAllTables(connection: SQLiteConnection) {
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ObjectPicture` (`fentavelID` INTEGER NOT NULL, `fileID` INTEGER, `fileName` TEXT, `qualityNote` INTEGER NOT NULL DEFAULT 0, `isLocked` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`fentavelID`))")
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // Records the identity hash under the fixed row id that Room reads back when it opens the
    // file.
    SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e93f73d2be7017c66f2c470618bc6d4f')")
  }
}
