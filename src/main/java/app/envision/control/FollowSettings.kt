package app.envision.control

/** Which binoculars a command goes to: only the focused one, or every connected one. */
enum class FollowScope(val label: String, val titleRes: Int, val descriptionRes: Int) {
    Focused("focused", R.string.envision_command_scope_focused_title, R.string.envision_command_scope_focused_desc),
    Broadcast("broadcast", R.string.envision_command_scope_broadcast_title, R.string.envision_command_scope_broadcast_desc),
}

/** When the binoculars get a new location: at each transfer, once the user stops, or every [EnvisionControlStore.followIntervalState] metres. */
enum class FollowMode(val label: String) {
    AtEachTransfer("atEachTransfer"),
    WhenStopped("whenStopped"),
    ByInterval("byInterval"),
}

/** Guided keeps location monitoring off; Custom runs it while a device is in scope. */
enum class ConfigurationMode(val label: String) {
    Guided("guided"),
    Custom("custom"),
}

/** How the distance that raises a new-location advisory is worked out. */
enum class AdvisoryThresholdMode(val label: String) {
    Fixed("fixed"),
    Dynamic("dynamic");

    val modeName: String get() = label
}

/** Why a device's data should be refreshed. */
enum class AdvisoryType {
    NewLocationDetected,
}

/** The key under which the store keeps its binoculars: the device's id. */
typealias DeviceId = Any
