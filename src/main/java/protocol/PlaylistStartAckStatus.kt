package protocol

/**
 * The status byte of PLAYLIST_START_ACK. MALFORMED is 3 (RalbeNiaPlaylistFailure.Malformed); the
 * other codes are chosen.
 */
enum class PlaylistStartAckStatus(val code: Byte) {
    OK(0),
    TOO_MANY(1),
    BUSY(2),
    MALFORMED(3),
}
