/*
 * Turns observation screen input into telescope work on the shared ObservationStore. A manual goto
 * in RA/Dec becomes a SendManualRaDecCommand run on the IO dispatcher, while Alt/Az is only
 * logged. Pad input either launches one pan step coroutine while pressed or, on release, writes
 * the offsets into the store's slider fields and keeps the motor timer going. The bottom sheet
 * content passes the goto and a closing ObservationCommand to the sheet's callbacks.
 */
package app.observation.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import app.observation.CoordinateMode
import app.observation.PanDownCoroutine
import app.observation.PanLeftCoroutine
import app.observation.PanRightCoroutine
import app.observation.PanUpCoroutine
import app.observation3.ObservationCommand
import app.observation3.ObservationStore
import app.observation3.SendManualRaDecCommand
import app.util.SkyCoordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import observation.ui.components.UniBottomSheetMoveSpecificPoint

/**
 * Callbacks of the observation screen: manual goto, pad moves and the
 * content of the manual goto bottom sheet.
 */
class ObservationCallbacks(
    private val kind: Int,
    private val viewModel: ObservationStore,
) {

    /**
     * Manual goto. With [isRaDec] the coordinates are RA/Dec and the goto is sent;
     * an Alt/Az goto is not implemented yet.
     */
    internal fun onManualGoto(coord1: Double, coord2: Double, isRaDec: Boolean) {
        // The pending goto request is cleared first, in both coordinate modes, before anything is
        // sent.
        viewModel.gotoRequested.value = false
        AppLogger.logInfo("[ObservationStore] Manual goto — coord1=$coord1, coord2=$coord2, isRaDec=$isRaDec", LogCategory.AppObservation)
        if (isRaDec) {
            // Only the first two values come from the caller; the third and fourth arguments are
            // fixed at 0.0 and 0L.
            val coords = SkyCoordinates(coord1, coord2, 0.0, 0L)
            viewModel.scope.launch(Dispatchers.IO) {
                SendManualRaDecCommand(coords, null).invoke(this, null)
            }
        } else {
            logWarning("[ObservationStore] Manual Alt/Az goto not yet implemented", LogCategory.AppObservation)
        }
    }

    fun onPadMove(dx: Int, dy: Int, isPressed: Boolean ) {
        if (isPressed) {
            // Only the first matching branch runs: dx is tested before dy, so a diagonal press
            // such as dx = -1, dy = 1 pans left only, and dx = dy = 0 launches nothing.
            when {
                dx < 0 -> {
                    // If the store holds no view model, the press does nothing.
                    viewModel.viewModel?.let {
                        it.viewModelScope.launch(Dispatchers.Default) {
                            PanLeftCoroutine(2, null).invoke(this, null) }
                    }
                }
                dx > 0 -> {
                    viewModel.viewModel?.let {
                        it.viewModelScope.launch(Dispatchers.Default) {
                            PanRightCoroutine(2, null).invoke(this, null) }
                    }
                }
                dy > 0 -> {
                    viewModel.viewModel?.let {
                        it.viewModelScope.launch(Dispatchers.Default) {
                            PanUpCoroutine(2, null).invoke(this, null) }
                    }
                }
                dy < 0 -> {
                    viewModel.viewModel?.let {
                        it.viewModelScope.launch(Dispatchers.Default) {
                            PanDownCoroutine(2, null).invoke(this, null) }
                    }
                }
            }
        }
        else{
            // On release the raw offsets are stored; any non-zero offset turns slew tracking on,
            // while zero offsets leave it unchanged.
            viewModel.slider1Local = dx
            viewModel.slider2 = dy

            if (dx != 0 || dy != 0) {
                viewModel.slewTracking = true
            }

            // Start timer if not already running
            if (viewModel.targetFlow == null) {
                viewModel.startMotorTimer()
            }
            // updateMotorTimer runs on every release, whether or not the timer was just started.
            viewModel.updateMotorTimer()
        }
    }

    @Composable
    internal fun ColumnScope.ManualGotoSheetContent() {
        // remember keyed on viewModel keeps the same callbacks across recompositions and rebuilds
        // them only when the store changes.
        val onGoto = remember(viewModel) { ObservationCallbacks(0, viewModel)::onManualGoto }
        val onAction = remember(viewModel) { ObservationCommand(1, viewModel) }
        // The sheet hands on its mode; the goto closes it.
        UniBottomSheetMoveSpecificPoint({ mode, first, second -> onGoto(first, second, mode == CoordinateMode.RaDec); onAction() }, { onAction() })
    }


}
