package app.compose.lambda

import device.UniDevice

/** A device row's click: the selected device goes to onRemove, another device to onSelect. */
class WatchLaterRowClickLambda(
    private val selected: Boolean,
    private val onRemove: (UniDevice) -> Unit,
    private val device: UniDevice,
    private val onSelect: (UniDevice) -> Unit,
) : () -> Unit {
    override fun invoke() = if (selected) onRemove(device) else onSelect(device)
}
