package device.protocol

/**
 * Parsed playlist info.
 */
data class PFPlaylistInfo(
    val status: UByte,
    val playlistId: UInt,
    val count: UShort,
    val received: UShort,
    val index: UShort,
    val seq: UByte,
    val flags: UByte,
    /** Tour reference, if any. */
    val tourRef: String? = null
) {
    /**
     * Only status 0 counts as OK; any nonzero byte is a failure.
     */
    val isStatusOk: Boolean get() = (status.toInt() and 0xFF) == 0
    /** Current pointed item index, or null if none (0xFFFF). */
    val indexOrNull: UShort? get() = index.let { if (it != 0xFFFF.toUShort()) it else null }
}
