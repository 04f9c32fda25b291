package device.protocol

/** The playlist that the device holds, as PLAYLIST_INFO_RESPONSE reports it. */
data class PlaylistInfo(
    val status: Byte,
    val playlistId: Int,
    val chapterCount: Short,
    val chaptersReceived: Short,
    val nextIndex: Short,
    val anticipatoryCount: Byte,
    val tourFlags: Byte,
    val tourRef: String? = null,
) {
    fun isStatusOk(): Boolean = status.toInt() == 0
}
