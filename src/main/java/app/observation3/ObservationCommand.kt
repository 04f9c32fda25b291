/*
 * Maps an integer kind to one UI action on an ObservationStore, run when the command is invoked.
 * Most kinds flip a flag or forward a call. Kind 2 cancels a goto along a mock or device path
 * chosen by mockEnabled. Kind 7 starts an Auto request counted by a RequestCounter and guarded by
 * a timeout job. Only kind 0 returns a value, the default shared preferences.
 */
package app.observation3

import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.events2.GotoCancelledEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.observation2.DataSourceMode
import app.observation.AlignmentMode
import app.observation.PublishLevelsJob
import app.requests.RequestCounter
import app.ui.scaffold.EvUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// Runs one of the store's UI actions, chosen by kind.
internal class ObservationCommand(private val kind: Int, private val viewModel: ObservationStore) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return PreferenceManager.getDefaultSharedPreferences(this.viewModel.context)
            1 -> this.viewModel.slewingFlow.value = false
            2 -> {
                val vm = viewModel
                val instance = AppLogger.instance
                MapHelpers.logInfo(instance, "[ObservationStore] cancelGoto requested", LogCategory.AppObservation)
                // In mock mode the simulated goto job is cancelled and the store is reset to a
                // finished, idle goto state with cancelling set to true. ResetFlagCoroutine then
                // runs on the mock engine scope.
                if (vm.mockEnabled) {
                    EvUtils.sendCommandPacket(vm.getSequencer())
                    val target = MockEngineDispatch.gotoJob
                    target?.cancel()
                    vm.autoModeFlow.value = true
                    vm.gotoInProgressFlow.value = false
                    vm.cancellingFlow.value = true
                    vm.observationStatusFlow.value = AlignmentMode.gotoFinished
                    vm.lastGotoTargetFlow.value = null
                    val device = vm.getBoundDevice()
                    // The cancelled event is sent only when a device is bound; the state is reset
                    // either way.
                    if (device != null) {
                        MockEngineDispatch.scope.dispatch(event = GotoCancelledEvent, observationSpec = device)
                    }
                    MockEngineDispatch.scope.launch { ResetFlagCoroutine(vm).run() }
                    MapHelpers.logInfo(instance, "[MockEngine] Goto cancelled", LogCategory.AppObservation)
                } else {
                    vm.cancelFallback("user cancelled")
                    EvUtils.sendCommandPacket(vm.getSequencer())
                    vm.autoModeFlow.value = true
                    vm.clearGotoState("user cancelled")
                    vm.viewModel?.checkAlignmentRequest()
                }
            }
            3 -> this.viewModel.togglePipelineMode()
            4 -> {
                this.viewModel.inSettleWindow = true
                this.viewModel.cameraSource?.saveFrame()
            }
            5 -> this.viewModel.slewingFlow.value = true
            6 -> this.viewModel.viewModel?.refreshFrameState()
            7 -> {
                val vm = viewModel
                // A second tap while autoRequestFlow is true does nothing, because that flag is
                // set below before the request is launched.
                if (vm.autoRequestFlow.value) {
                    MapHelpers.logDebug(message = "[Auto] tap ignored — a request is already in flight", LogCategory.AppObservation)
                } else {
                    val tvm = vm.telescopeController
                    if (tvm == null) {
                        MapHelpers.logWarning(message = "[Auto] tap dropped — no tune view model bound", LogCategory.AppObservation)
                    } else {
                        val scopeState = !vm.scopeStateFlow.value
                        // Enhance mode expects two answers and every other mode one, so Enhance
                        // sets expectedAnswers to 2.
                        val expected = if (vm.dataSourceMode.value == DataSourceMode.Enhance) 2 else 1
                        val instance = AppLogger.instance
                        MapHelpers.logInfo(instance, "[Auto] request sent — awaiting $expected answer(s) from the telescope", LogCategory.AppObservation)
                        vm.deferredScopeState = null
                        vm.autoRequestFlow.value = true
                        // Any previous timeout job is cancelled before the new one is stored in
                        // its place.
                        vm.autoRequestJob?.cancel()
                        vm.autoRequestJob = vm.scope.launch { AutoReleaseTimeoutJob(vm).execute() }
                        // The counter starts at zero answers and not answered, with
                        // ObservationUpdateHandler as its handler. PublishLevelsJob then runs with
                        // the inverted scope state on the Default dispatcher.
                        val counter = RequestCounter()
                        counter.expectedAnswers = expected
                        counter.handler = ObservationUpdateHandler(vm, 10)
                        counter.answers = AtomicInteger(0)
                        counter.answered = AtomicBoolean(false)
                        tvm.viewModelScope.launch(Dispatchers.Default, block = PublishLevelsJob(tvm, scopeState, counter, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
            }
            else -> this.viewModel.slewingFlow.value = false
        }
        // Negative or unknown kinds take the else branch, which clears slewingFlow as kind 1 does.
        // Every kind except 0 ends here returning Unit.
        return Unit
    }
}
