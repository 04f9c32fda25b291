package device

/** The device's answer to the end of a playlist (PLAYLIST_END_ACK). */
data class PlaylistEndAck(
    val status: Byte,
    val playlistId: Short,
)
