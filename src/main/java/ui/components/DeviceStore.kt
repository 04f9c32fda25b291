package ui.components

/** A context that is told when an adaptive sheet shows its card overlay above it. */
interface DeviceStore {
    fun setOverlayActive(active: Boolean)
}
