package device.protocol

/**
 * A playlist item's descriptor as PacketEncoder.buildDescriptorPacket writes it. [eqpid], [eqpname],
 * [dscneg], [dscemu] and [rem] are the longer texts whose sizes PFPlaylistDefinition.validate limits;
 * the descriptor packet carries [label] alone.
 */
data class ItemDescRequest(
    val id: Short,
    val kind: Byte,
    val minValue: Float,
    val maxValue: Float,
    val flags: Short,
    val label: String,
    val eqpid: Int = -1,
    val eqpname: String = "",
    val dscneg: String = "",
    val dscemu: String = "",
    val rem: String = "",
) {
    /** [id] and [label] under the names the playlist loader reads. */
    val index: Short get() = id
    val name: String get() = label
}
