package app.debug2

/**
 * The debug menu's device commands (also named DebugCommand). DebugSettingsHandler runs them by
 * ordinal, so the order is theirs: simulate a valreVik 2, an Odyssey or an Envision, disconnect
 * every device, remove the main device, clear every device, switch the main device, test the
 * pairing notification.
 */
enum class DeviceItem(val label: String) {
    SimulateValreVik2("Simulate valreVik 2"),
    SimulateOdyssey("Simulate Odyssey"),
    SimulateEnvision("Simulate Envision"),
    DisconnectAllDevices("Disconnect all devices"),
    RemoveMainDevice("Remove main device"),
    ClearAllDevices("Clear all devices"),
    SwitchMainDevice("Switch main device"),
    TestPairingNotification("Test pairing notification");

    val displayName: String get() = label

    companion object {
        @JvmStatic
        val all: List<DeviceItem> get() = entries
    }
}
