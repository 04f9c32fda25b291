/*
 * Upgrades the ObjectPicture table by adding the qualityNote and isLocked columns that the entity
 * declares.
 */
package app.bodies.query

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

class ObjectPictureMigration(startVersion: Int, endVersion: Int) : Migration(startVersion,
        endVersion) {
  public override fun migrate(connection: SQLiteConnection) {
    // These columns are NOT NULL, so each needs a default, and existing rows receive that default.
    SQLite.execSQL(connection, "ALTER TABLE `ObjectPicture` ADD COLUMN `qualityNote` INTEGER NOT NULL DEFAULT 0")
    SQLite.execSQL(connection, "ALTER TABLE `ObjectPicture` ADD COLUMN `isLocked` INTEGER NOT NULL DEFAULT false")
  }
}
