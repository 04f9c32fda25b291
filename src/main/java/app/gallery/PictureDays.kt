package app.gallery

import app.media.PictureFileInfo
import java.text.SimpleDateFormat
import java.util.Locale

/** Groups pictures by local day, days and pictures in the order they first appear in the list. */
fun List<PictureFileInfo>.groupByDay(): List<List<PictureFileInfo>> {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val days = LinkedHashMap<String, MutableList<PictureFileInfo>>()
    forEach { days.getOrPut(format.format(it.date)) { mutableListOf() }.add(it) }
    return days.values.toList()
}
