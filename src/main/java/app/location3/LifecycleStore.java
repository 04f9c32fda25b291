package app.location3;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds active and visible flags, both starting true, and registers a lifecycle observer for the
 * whole process when constructed.
 */
public final class LifecycleStore {

    public final MutableStateFlow activeFlow;

    public final StateFlow activeState;

    public final ArrayList listA;

    public final ArrayList listB;

    public final ArrayList listC;

    public final ArrayList listD;

    public final MutableStateFlow visibleFlow;

    public LifecycleStore() {
        MutableStateFlow mutableStateFlowMutableStateFlow = StateFlowKt.MutableStateFlow(Boolean.TRUE);
        this.activeFlow = mutableStateFlowMutableStateFlow;
        this.activeState = FlowKt.asStateFlow(mutableStateFlowMutableStateFlow);
        this.visibleFlow = StateFlowKt.MutableStateFlow(Boolean.TRUE);
        FlowKt.asStateFlow(this.visibleFlow);
        // The four lists start empty.
        this.listA = new ArrayList();
        this.listB = new ArrayList();
        this.listC = new ArrayList();
        this.listD = new ArrayList();
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver(this);
        // ProcessLifecycleOwner tracks the app as a whole rather than a single activity. androidx
        // Lifecycle requires addObserver on the main thread, so this constructor must run there.
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(appLifecycleObserver);
        AppLogger appLogger = AppLogger.INSTANCE;
        MapHelpers.logDebug("[Lifecycle] Started observing lifecycle events", LogCategory.General);
    }
}
