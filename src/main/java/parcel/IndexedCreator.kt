package parcel

import android.os.Parcel
import android.os.Parcelable
import app.media.PictureFileInfo

/**
 * The Parcelable.Creator that the app's parcelable classes share; [index] picks the class it reads.
 * Each class reads its fields in the order its writeToParcel writes them.
 */
class IndexedCreator<T>(private val index: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (index) {
        16 -> PictureFileInfo(
            source.readLong(),
            source.readString() ?: "",
            source.readLong(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
        )
        else -> throw IllegalArgumentException("No parcelable class for index $index")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (index) {
        16 -> arrayOfNulls<PictureFileInfo>(size)
        else -> throw IllegalArgumentException("No parcelable class for index $index")
    } as Array<T?>
}
