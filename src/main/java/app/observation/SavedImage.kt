/*
 * Pairs a saved image's id with its bitmap and gives it value equality, hashing and text form over
 * both fields, as a data class would.
 */
package app.observation

import android.graphics.Bitmap

class SavedImage(id: Long, bitmap: Bitmap) {
    val bitmap: Bitmap = bitmap

    val id: Long = id

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SavedImage) {
            return false
        }
        if (bitmap != other.bitmap) {
            return false
        }
        return id == other.id
    }

    override fun hashCode(): Int = bitmap.hashCode() * 31 + id.hashCode()

    override fun toString(): String = "SavedImage(bitmap=$bitmap, id=$id)"
}
