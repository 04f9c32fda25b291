package app.ui.compose

import app.media.PictureFileInfo

/**
 * One comparator class for several orders; [info] picks the order.
 * 11: gallery pictures, newest first.
 */
class SortComparator(private val info: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (info) {
        11 -> (b as PictureFileInfo).date.compareTo((a as PictureFileInfo).date)
        else -> throw IllegalArgumentException("SortComparator: no order $info")
    }
}
