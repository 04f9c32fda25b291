/*
 * Deletes an ObjectPicture row through Room by matching only its primary key. The other fields of
 * the passed entity are ignored, and a key with no row deletes nothing.
 */
package app.bodies.query

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class ObjectPictureDeleteAdapter : EntityDeleteOrUpdateAdapter<ObjectPicture>() {
  protected override fun createQuery(): String = "DELETE FROM `ObjectPicture` WHERE `fentavelID` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ObjectPicture) {
    statement.bindLong(1, entity.fentavelID)
  }
}
