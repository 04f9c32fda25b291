package device.protocol

/** A playlist item's display settings as PacketEncoder.buildNightModePacket writes them: its id, level and timeout, and its chapter (0xFF: none). */
data class DisplaySettings(
    val id: Short,
    val level: Byte,
    val timeout: Int,
    val chapter: UByte = 0xFFu,
) {
    /** The item's position in its playlist, as the playlist loader reads [id]. */
    val index: Int get() = id.toInt() and 0xFFFF
}
