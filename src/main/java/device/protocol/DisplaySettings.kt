package device.protocol

/** A playlist item's display settings as PacketEncoder.buildNightModePacket writes them: its id, level and timeout. */
data class DisplaySettings(
    val id: Short,
    val level: Byte,
    val timeout: Int,
)
