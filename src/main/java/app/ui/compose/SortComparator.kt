package app.ui.compose

import app.media.PictureFileInfo
import favoritemodel.FavoriteItem

/**
 * One comparator class for several orders; [info] picks the order.
 * 11: gallery pictures, newest first. 12 and 13: favorites by the time they were added, newest or
 * oldest first. 14: favorites by name, ignoring case.
 */
class SortComparator(private val info: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (info) {
        11 -> (b as PictureFileInfo).date.compareTo((a as PictureFileInfo).date)
        12 -> (b as FavoriteItem).createdAt.compareTo((a as FavoriteItem).createdAt)
        13 -> (a as FavoriteItem).createdAt.compareTo((b as FavoriteItem).createdAt)
        14 -> (a as FavoriteItem).name.compareTo((b as FavoriteItem).name, ignoreCase = true)
        else -> throw IllegalArgumentException("SortComparator: no order $info")
    }

    companion object {
        /** The orders of the favorites list. */
        val DATE_NEW = SortComparator(12)
        val DATE_OLD = SortComparator(13)
        val NAME = SortComparator(14)
    }
}
