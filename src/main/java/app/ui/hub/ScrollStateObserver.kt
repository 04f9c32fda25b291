/*
 * With a non-null HandoffState, collects a snapshot flow built from the scroll state into a
 * HandoffState collector; with null it returns immediately.
 */
package app.ui.hub

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import app.ui.border.HandoffState
import app.ui.composables.ScrollStateCheck

class ScrollStateObserver(
    private val config: HandoffState?,
    private val scrollState: ScrollState,
) {
    suspend fun run() {
        if (config != null) {
            snapshotFlow(ScrollStateCheck(scrollState, 1))
                .collect(HandoffStateCollector(config, 0))
        }
    }
}
