/*
 * Describes one stored picture record as a Room entity keyed by fentavelID, with a helper that
 * copies a record and changes only its lock flag.
 */
package app.bodies.query

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ObjectPicture(
    @PrimaryKey val fentavelID: Long,
    val fileID: Long?,
    val fileName: String?,
    val qualityNote: Int,
    val isLocked: Boolean
) {
    fun withLocked(locked: Boolean) = ObjectPicture(
        fentavelID = fentavelID,
        fileID = fileID,
        fileName = fileName,
        qualityNote = qualityNote,
        isLocked = locked
    )
}
