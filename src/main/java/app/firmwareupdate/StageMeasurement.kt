package app.firmwareupdate

/** Files to push, corrupt targets and the unit's filesystem generation support. */
data class StageMeasurement(
    val filesToPush: List<String>,
    val corruptTargets: Set<String>,
    val unitSupportsFsGeneration: Boolean,
    val unitGeneration: String?,
)
