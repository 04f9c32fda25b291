package app.home;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Process-wide static holders. state starts as an empty list, visibleFlag as false, and
 * overlayValue and heightDp as null.
 */
public abstract class OverlayState {
    public static final AtomicInteger counter = new AtomicInteger(0);
    public static final MutableStateFlow state = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
    /**
     * Read-only view of state for readers; writes must go through the mutable flow.
     */
    public static final StateFlow stateFlow = FlowKt.asStateFlow(OverlayState.state);
    public static final MutableStateFlow overlayValue = StateFlowKt.MutableStateFlow(null);
    public static final MutableStateFlow visibleFlag = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static final MutableStateFlow heightDp = StateFlowKt.MutableStateFlow(null);
    public static final LinkedHashMap registry = new LinkedHashMap<>();

    public static StateFlow getGetInformation() {
        return stateFlow;
    }
}
