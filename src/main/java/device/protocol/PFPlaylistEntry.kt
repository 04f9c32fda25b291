package device.protocol

/**
 * One playlist entry: the [DisplaySettings] item, an optional
 * [ItemDescRequest] and the entry label.
 */
data class PFPlaylistEntry(
    val item: DisplaySettings,
    val desc: ItemDescRequest? = null,
    val label: String = ""
)
