/*
 * Holds one stored tour playlist entry: its playlist and article ids, the skipped stop ids, the
 * starting stop index and an ended flag; toString prints every field.
 */
package app.uni.models

/**
 * A stored tour playlist entry.
 */
data class UniTourPlaylistRecord(
    val playlistId: UInt,
    val articleId: String,
    val leftOutStopIds: List<String>,
    val startStopIndex: Int,
    val isEnded: Boolean,
) {
    override fun toString(): String =
        "UniTourPlaylistRecord(playlistId=$playlistId, articleId=$articleId, " +
            "leftOutStopIds=$leftOutStopIds, startStopIndex=$startStopIndex, isEnded=$isEnded)"
}
