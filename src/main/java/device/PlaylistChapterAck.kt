package device

/** The device's answer to a playlist chapter (PLAYLIST_CHAPTER_ACK). */
data class PlaylistChapterAck(
    val status: Byte,
    val chapterIndex: Byte,
)
