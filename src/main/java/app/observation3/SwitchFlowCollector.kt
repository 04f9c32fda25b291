/*
 * Routes each emitted value into one store flow chosen by caseId. The casts throw if a flow of the
 * wrong type is wired to a case. Case 5 and the else case split a number by data source mode: in
 * Live mode it goes to slew rate or focus position, otherwise to rotator or drift. Case 2 also
 * reacts to a goto finishing.
 */
package app.observation3

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.observation2.DataSourceMode
import app.ui.scaffold.EvUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Flow collector that writes emitted values into [viewModel], chosen by [caseId]. */
class SwitchFlowCollector(val viewModel: ObservationStore, val caseId: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> viewModel.focusLockedFlow.value = value as Boolean
            1 -> viewModel.mountReadyFlow.value = value as Boolean
            2 -> {
                val gotoInProgress = value as Boolean
                // The previous value is read before the write so a transition can be detected.
                // Repeated equal values neither log nor re-arm.
                val was = viewModel.gotoInProgressFlow.value
                viewModel.gotoInProgressFlow.value = gotoInProgress
                if (was != gotoInProgress) {
                    MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] isGotoInProgress: $was → $gotoInProgress", LogCategory.AppObservation)
                    // Goto ended with no target set: restart the background job
                    if (was && !gotoInProgress && viewModel.lastGotoTargetFlow.value == null) {
                        if (!viewModel.autoModeFlow.value && !viewModel.cancellingFlow.value) {
                            EvUtils.sendCommandPacket(viewModel.sequencer)
                            viewModel.cancelFallback("re-arming")
                            // The telescope is captured now, so the launched coroutine uses the
                            // one bound at this moment.
                            val tel = viewModel.boundTelescope
                            viewModel.fallbackJob = viewModel.scope.launch {
                                writeGotoInferenceCoroutine(viewModel, tel)
                            }
                        }
                    }
                }
            }
            3 -> viewModel.mountStateFlow.value = value as List<String>
            4 -> viewModel.focusingFlow.value = value as Boolean
            // Example: an emitted Int 3 in Live mode sets slewRateFlow to 3.0f. In any other mode
            // it sets rotatorFlow instead.
            5 -> { val v = (value as Number).toFloat(); if (viewModel.dataSourceMode.value == DataSourceMode.Live) viewModel.slewRateFlow.value = v else viewModel.rotatorFlow.value = v }
            else -> { val v = (value as Number).toFloat(); if (viewModel.dataSourceMode.value == DataSourceMode.Live) viewModel.focusPositionFlow.value = v else viewModel.driftFlow.value = v }
        }
    }
}
