package app.ui.compose2

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import app.tour2.GuidedTourSession
import kotlinx.coroutines.delay

/**
 * Brings the sheet in line with [targetVisible] whenever it changes, and sets [shown] once the
 * sheet has been moved. [lastSheetValue] keeps the sheet's value from the last show so the
 * sheet can go back to Expanded.
 */
private suspend fun SyncSheetState(sheetState : SheetState, controller : GuidedTourSession, targetVisible : State<Boolean>, lastVisible : MutableState<Boolean>, shown : MutableState<Boolean>, lastSheetValue : MutableState<SheetValue?>)
    {
    val desired = targetVisible.value
    // Only act on a visibility change.
    if (desired == lastVisible.value) return
    // Recorded before any suspending call, so a re-run during an animation sees this change as
    // already handled.
    lastVisible.value = targetVisible.value

    if (targetVisible.value)
        {
        // Remember where the sheet was so it can go back to Expanded later.
        shown.value = false
        // Captured before partialExpand, which would replace it with PartiallyExpanded.
        lastSheetValue.value = sheetState.currentValue
        sheetState.partialExpand()
        }
    else
        {
        // Expanded is restored only while a session is pending and the sheet was Expanded when
        // shown.
        val returningExpanded = controller.pendingSession && lastSheetValue.value == SheetValue.Expanded
        // Cleared so a stale value cannot steer a later hide.
        lastSheetValue.value = null
        if (returningExpanded)
            {
            // Wait one frame, then expand the sheet again.
            withFrameNanos { }
            sheetState.expand()
            shown.value = true
            }
        else
            {
            // When already partially expanded nothing animates, so shown is set after a fixed 700
            // ms pause instead.
            if (sheetState.currentValue != SheetValue.PartiallyExpanded)
                {
                sheetState.partialExpand()
                shown.value = true
                }
            else
                {
                delay(700)         // hold the peek bar visible briefly
                shown.value = true
                }
            }
        }
    }
