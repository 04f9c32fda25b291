/*
 * Sends a science command with the exposure reference's value times ten, the view model's exposure
 * times 1000, a 20 ms cadence, purpose 3 and the science tag, reporting to a CommandCallback built
 * with 9.
 */
package app.science.mission

import app.discovery.TelescopeCommands
import callbacks.CommandCallback
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.MissionGotoJob(exposure: IntRef, viewModel: ScienceMissionViewModel) {
    TelescopeCommands().sendScienceCommand (exposure.element * 10,
        viewModel.exposure * 1000L,
        cadenceMs = 20,
        purpose = 3.toByte(),
        viewModel.scienceTag,
        callback = CommandCallback(9, viewModel, exposure))
}
