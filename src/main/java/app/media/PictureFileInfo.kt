/*
 * Carries a picture file's id, name, date, size and dimensions, and writes them to a parcel one
 * field at a time.
 */
package app.media

import android.os.Parcel
import android.os.Parcelable
import parcel.IndexedCreator

data class PictureFileInfo(
    val id: Long,
    val name: String,
    val date: Long,
    val size: Int,
    val width: Int,
    val height: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order, so the reading side must read them back in the same
     * order and with the same types.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeLong(date)
        dest.writeInt(size)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PictureFileInfo> = IndexedCreator(16)
    }
}
