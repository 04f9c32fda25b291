package protocol

/** The status byte of PLAYLIST_CHAPTER_ACK: InPlace when the device took the chapter (code chosen). */
enum class ChapterMode(val code: Byte) {
    InPlace(0),
}
