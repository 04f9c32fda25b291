/*
 * Writes ObjectPicture entities through Room, binding each field to its placeholder in column
 * order.
 */
package app.bodies.query

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ObjectPictureInsertAdapter : EntityInsertAdapter<ObjectPicture>() {
  /**
   * OR REPLACE makes an insert with an existing fentavelID overwrite that row instead of failing.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ObjectPicture` (`fentavelID`,`fileID`,`fileName`,`qualityNote`,`isLocked`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ObjectPicture) {
    statement.bindLong(1, entity.fentavelID)
    val _tmpFileID: Long? = entity.fileID
    // A nullable column gets an explicit SQL NULL when its field is null.
    if (_tmpFileID == null) {
      statement.bindNull(2)
    } else {
      statement.bindLong(2, _tmpFileID)
    }
    val _tmpFileName: String? = entity.fileName
    if (_tmpFileName == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpFileName)
    }
    statement.bindLong(4, entity.qualityNote.toLong())
    // The Boolean is stored as 1 or 0 in an INTEGER column.
    val _tmp: Int = if (entity.isLocked) 1 else 0
    statement.bindLong(5, _tmp.toLong())
  }
}
