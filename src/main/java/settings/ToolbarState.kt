package settings

/**
 * State of the catalogue update toolbar: idle, checking, up to date, update available
 * ([UpdateAvailableState]), downloading with a 0 to 1 progress, downloaded, or failed ([ErrorState]).
 */
sealed class ToolbarState

internal data object IdleState : ToolbarState() {
    override fun toString(): String = "Idle"
}

internal data object CheckingState : ToolbarState() {
    override fun toString(): String = "Checking"
}

internal data object UpToDateState : ToolbarState() {
    override fun toString(): String = "UpToDate"
}

internal data class ProgressState(val progress: Double) : ToolbarState() {
    override fun toString(): String = "Downloading(progress=$progress)"
}

internal data object DownloadedState : ToolbarState() {
    override fun toString(): String = "Downloaded"
}
