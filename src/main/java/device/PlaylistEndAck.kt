package device

/** The device's answer to the end of a playlist (PLAYLIST_END_ACK). */
data class PlaylistEndAck(
    val status: Byte,
    val playlistId: Short,
) {
    /** The playlist loader reads the same two bytes as the count of usable items the device holds. */
    val count: UShort get() = playlistId.toUShort()
}
