/*
 * Holds one process-wide MutableStateFlow in the static state field, starting at
 * DefaultHeaders.INSTANCE, for any reader or writer to share.
 */
package app.quarator;

import collections.DefaultHeaders;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class DefaultStateHolder {
    public static final MutableStateFlow state = StateFlowKt.MutableStateFlow(DefaultHeaders.INSTANCE);

    static {
        FlowKt.asStateFlow(state);
    }
}
