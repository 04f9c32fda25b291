package app.tour2

import app.uni.models.UniTourStop
import device.protocol.DisplaySettings
import device.protocol.PFPlaylistChapter
import device.protocol.PFPlaylistDefinition
import device.protocol.PFPlaylistEntry

/**
 * A binocular tour as the binoculars hold it: the playlist loaded on them ([info]), and for each of
 * its items the index of the tour stop it shows ([stopIndices]).
 */
class TourStopPlaylist(val info: PFPlaylistDefinition, val stopIndices: List<Int>)

/**
 * The playlist of a tour over [stops]: one item a stop, less [leftOutStopIds], in the order of the
 * stops, grouped in the stops' chapters, starting on [currentIndex] (or the next stop kept). Its
 * name is [tourId] and its tour reference [articleId]. Null when every stop is left out.
 */
fun buildTourFromStops(
    tourId: String,
    stops: List<UniTourStop>,
    leftOutStopIds: Set<String>,
    currentIndex: Int,
    articleId: String,
): TourStopPlaylist? {
    val stopIndices = stops.indices.filter { stops[it].id !in leftOutStopIds }
    if (stopIndices.isEmpty()) return null
    val chapterNames = stopIndices.mapNotNull { stops[it].chapter }.distinct()
    val chapters = ArrayList(chapterNames.mapIndexed { id, name -> PFPlaylistChapter(id.toUByte(), name) })
    val entries = ArrayList(stopIndices.mapIndexed { position, stopIndex ->
        val chapter = stops[stopIndex].chapter?.let { chapterNames.indexOf(it).toUByte() } ?: 0xFFu
        PFPlaylistEntry(DisplaySettings(position.toShort(), 0, 0, chapter), label = stops[stopIndex].label)
    })
    val start = stopIndices.indexOfFirst { it >= currentIndex }.takeIf { it >= 0 } ?: 0
    val info = PFPlaylistDefinition(
        name = tourId.take(15),
        startIndex = start.toUShort(),
        chapters = chapters,
        entries = entries,
        tourRef = articleId,
    )
    return TourStopPlaylist(info, stopIndices)
}
