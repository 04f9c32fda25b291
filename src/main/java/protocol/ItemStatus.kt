package protocol

/**
 * The status byte of PLAYLIST_ITEM_ACK: the device holds the item (OK, COMPRESSED), does not know
 * it and needs its descriptor (NOT_CACHED), or refuses it (TOO_CLOSE_TO_SUN). The codes are chosen.
 */
enum class ItemStatus(val code: Byte) {
    OK(0),
    COMPRESSED(1),
    NOT_CACHED(2),
    TOO_CLOSE_TO_SUN(3),
}
