package app.science.mission

import app.discovery.TelescopeCommands
import app.discovery.ViewMode

/**
 * The cancel of a running mission (cancelMission): the telescope goes back to live view, which
 * ends its science mode; MissionStateSync then sets the Canceling status back to Idle.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ComposeCallback(viewModel: ScienceMissionViewModel) {
    TelescopeCommands().setObservingMode(ViewMode.LIVE_VIEW, null)
}
