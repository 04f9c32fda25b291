package app.science.mission

import app.discovery.TelescopeCommands
import app.util.SkyCoordinates

/**
 * The science form's goto (gotoTarget): the telescope slews to [coordinates], with no catalog
 * object and no name (defaults 0x23: time 0, no name, no callback). MissionStateSync ends the slew
 * when the goto info comes back.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun CalculateTerrainContinuation(coordinates: SkyCoordinates, viewModel: ScienceMissionViewModel) {
    TelescopeCommands.sendTimedCommand(TelescopeCommands(), 0L, null, listOf(coordinates), 0, 0.0, null, 0x23)
}
