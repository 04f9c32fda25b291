package device

/** The device's answer to a playlist chapter (PLAYLIST_CHAPTER_ACK). */
data class PlaylistChapterAck(
    val status: Byte,
    val chapterIndex: Byte,
) {
    /** The chapter's id as the playlist loader compares it. */
    val chapterId: UByte get() = chapterIndex.toUByte()
}
