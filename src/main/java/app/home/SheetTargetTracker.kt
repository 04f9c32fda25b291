/*
 * Collects the bottom sheet's target value as a snapshot flow and hands each emission to an
 * ActionFlowCollector of kind 2, together with the tour session and the sheetTarget state.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.home

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.catalog2.ActionFlowCollector
import app.tour2.*
import kotlin.jvm.internal.Ref

// Tracks the bottom sheet's target value, starting from its current target.
class SheetTargetTracker(
    private val scaffoldState: BottomSheetScaffoldState,
    private val viewModel: GuidedTourSession,
    private val sheetTarget: MutableState<*>,
) {
    suspend fun run() {
        val ref = Ref.ObjectRef<SheetValue>()
        // Seeding the ref before collecting means the collector's shared ref starts with the
        // current target rather than null.
        ref.element = scaffoldState.bottomSheetState.targetValue
        snapshotFlow { scaffoldState.bottomSheetState.targetValue }.collect(ActionFlowCollector(ref, viewModel, sheetTarget, 2))
    }
}
