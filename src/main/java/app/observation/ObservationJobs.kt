package app.observation

import app.discovery.TelescopeCommands
import app.discovery.launchable
import app.location2.LocationProviderBase
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// The coroutine bodies that ObservationViewModel launches: the Java jobs of this package, and the
// telescope commands that its alignment, go-to and mode requests send.

internal suspend fun runJob(job: Function2<CoroutineScope, *, *>) = coroutineScope { launchable(job)(this) }

/** The shared instance of a holder, failing with NotConfiguredException while none was created. */
internal fun <T> LocationProviderBase<T>.require(): T = requireValue()

internal suspend fun observeStateCoroutine(vm: ObservationViewModel) = vm.refreshMessage()

internal suspend fun updateFlagCoroutine(vm: ObservationViewModel, enabled: Boolean) =
    runJob(UpdateFlagCoroutine(vm, enabled, null))

internal suspend fun objectInfoLoader(id: Long, state: ObsaLin, vm: ObservationViewModel) =
    coroutineScope { ObjectInfoLoader(this, id, state, vm).load() }

internal suspend fun resetStatusCoroutine(vm: ObservationViewModel) = runJob(ResetStatusCoroutine(vm, null))

internal suspend fun updateSwitchStateCoroutine(vm: ObservationViewModel, state: ObsaLin) =
    runJob(UpdateSwitchStateCoroutine(vm, state, null))

/** The alignment that this client started is over once the scope reports its state again. */
internal suspend fun resetStateJob(vm: ObservationViewModel) {
    vm.alignStarted = false
}

internal suspend fun alignmentPromptCoroutine(previous: ObsaLin, state: ObsaLin, vm: ObservationViewModel) =
    runJob(AlignmentPromptCoroutine(previous, state, vm, null))

/** A demo telescope does not align: the status message is refreshed. */
internal suspend fun alignPromptCoroutine(vm: ObservationViewModel) = vm.refreshMessage()

// The telescope's answer ends the queued request (StateCallback's other mode), so the end of the alignment shows as finished.
internal suspend fun alignStartCoroutine(vm: ObservationViewModel) = TelescopeCommands().startCalibration(StateCallback(vm, 1))

internal suspend fun alignLegacyJob(vm: ObservationViewModel) = TelescopeCommands().sendCalibrate(StateCallback(vm, 1))

internal suspend fun frameSaveCoroutine(state: MagnifyModeButtonState) = runJob(UseVvtJob(state, null))

internal suspend fun resetSessionCoroutine(mode: Byte, timestampSeconds: Long) = SendModeJob(mode, timestampSeconds)

internal suspend fun cancelGotoCoroutine() = TelescopeCommands().sendStop()

internal suspend fun startTrackingCoroutine() = runJob(StartTrackingCoroutine(2, null))
