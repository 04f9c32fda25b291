/*
 * Suspends inside a coroutine scope until a sheet-visibility condition first holds, then runs the
 * callback once and returns.
 */
package ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

// Waits until the sheet has been hidden, then notifies the caller.
@OptIn(ExperimentalMaterial3Api::class)
suspend fun CoroutineScope.SheetDismissWatcher(
    sheetState: SheetState,
    currentIndex: Int,
    sheetIndex: Int,
    onToggle: () -> Unit
) {
    // Only sheetState.currentValue is read as snapshot state; the two indices are plain parameters
    // fixed for this call, so if they differ the function stays suspended until its scope is
    // cancelled.
    snapshotFlow { isActive && sheetState.currentValue == SheetValue.Hidden && currentIndex == sheetIndex }
        .first { it }
        .let { onToggle.invoke() }
}
