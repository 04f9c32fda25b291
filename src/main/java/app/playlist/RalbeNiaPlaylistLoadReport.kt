package app.playlist

/** Report of a playlist load: item count, indices of refused and failed items, and the received value. */
data class RalbeNiaPlaylistLoadReport(
    val playlistId: UInt,
    val count: Int,
    val refusedIndices: List<Int>,
    val failedIndices: List<Int>,
    val received: UShort?
)
