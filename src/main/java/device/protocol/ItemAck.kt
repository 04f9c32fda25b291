package device.protocol

import protocol.ItemStatus

/** The device's answer to a playlist item or descriptor (PLAYLIST_ITEM_ACK): its status byte and the item's index. */
data class ItemAck(
    val flags: Byte,
    val index: Short,
) {
    val raw: Int get() = flags.toInt() and 0xFF

    fun status(): ItemStatus? = ItemStatus.entries.firstOrNull { it.code == flags }
}
