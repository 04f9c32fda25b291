/*
 * Watches listState through a snapshot flow and drops repeated values. Each new value goes to an
 * IndexChangeCollector built from the items, the current selection and the callback. The call
 * suspends until it is cancelled.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun WheelPickerScrollEffect(
    listState: LazyListState,
    startIndex: Int,
    items: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
) {
    snapshotFlow(androidx.compose.foundation.text.selection.h_2(listState, startIndex, 2))
        .distinctUntilChanged()
        .collect(IndexChangeCollector(items, selectedIndex, onSelected))
}
