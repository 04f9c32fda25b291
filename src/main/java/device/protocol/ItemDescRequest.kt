package device.protocol

/** A playlist item's descriptor as PacketEncoder.buildDescriptorPacket writes it. */
data class ItemDescRequest(
    val id: Short,
    val kind: Byte,
    val minValue: Float,
    val maxValue: Float,
    val flags: Short,
    val label: String,
)
