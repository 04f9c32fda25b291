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
class TourStopPlaylist(val info: PFPlaylistDefinition, val stopIndices: List<Int>) {
    /** The item that shows stop [index], or null when the stop is left out. */
    fun commandFor(index: Int): UShort? = stopIndices.indexOf(index).takeIf { it >= 0 }?.toUShort()

    /** Numbers the jumps sent on this playlist ([PendingStepJob]). */
    val session = JumpRequests()
}

/** The request ids of a playlist's jumps, one after another. */
class JumpRequests {
    private var last = 0
    fun nextRequestId(): Int = ++last
}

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
