/*
 * Observes a snapshot-derived value of the sheet state and passes each change to a collector bound
 * to the session. It suspends while collecting.
 */
package app.ui.compose2

import androidx.compose.material3.SheetState
import androidx.compose.runtime.snapshotFlow
import app.compose.lambda.SwitchLambda
import app.tour2.GuidedTourSession
import app.tour2.TourSessionCollector

suspend fun sheetStateCollector(
    sheetState: SheetState,
    screenState: GuidedTourSession,
) {
    snapshotFlow(SwitchLambda(sheetState, 5)).collect(TourSessionCollector(screenState, 2))
}
