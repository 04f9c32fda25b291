/*
 * Keeps one UI state value in a mutable state flow that starts at null, and gives observers a
 * read-only StateFlow view of that same flow.
 */
package app.debug;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class UiStateHolder {
    public final MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow state = FlowKt.asStateFlow(mutableState);

    public final StateFlow getState() {
        return state;
    }
}
