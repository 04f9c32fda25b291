/*
 * Holds app-wide foreground state as two Boolean state flows plus four lists of Function0
 * callbacks. During construction it registers an AppLifecycleObserver built with this instance on
 * the process lifecycle. Other code either collects the flows or adds callbacks to the lists
 * through the getters. Several getters return the same list under two names.
 */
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

public final class LifecycleStore {

    public final MutableStateFlow activeFlow;

    public final StateFlow<Boolean> activeState;

    public final ArrayList listA;

    public final ArrayList listB;

    public final ArrayList listC;

    public final ArrayList listD;

    public final MutableStateFlow visibleFlow;

    public LifecycleStore() {
        // Both flows start at TRUE, so anything read before the first lifecycle event sees the app
        // as active and visible.
        MutableStateFlow mutableStateFlowMutableStateFlow = StateFlowKt.MutableStateFlow(Boolean.TRUE);
        this.activeFlow = mutableStateFlowMutableStateFlow;
        this.activeState = FlowKt.asStateFlow(mutableStateFlowMutableStateFlow);
        this.visibleFlow = StateFlowKt.MutableStateFlow(Boolean.TRUE);
        FlowKt.asStateFlow(this.visibleFlow);
        this.listA = new ArrayList();
        this.listB = new ArrayList();
        this.listC = new ArrayList();
        this.listD = new ArrayList();
        // The observer is built and registered only after every field above is set. Adding an
        // observer to a lifecycle that has already advanced brings it up to the current state at
        // once, which can call back into this object before the constructor returns.
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver(this);
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(appLifecycleObserver);
        AppLogger appLogger = AppLogger.INSTANCE;
        MapHelpers.logDebug("[Lifecycle] Started observing lifecycle events", LogCategory.General);
    }

    // The names that the Kotlin side reads (AppLifecycleObserver, QuaratorStore): start and stop
    // drive active, resume and pause drive visible.
    public MutableStateFlow<Boolean> getActive() {
        return this.activeFlow;
    }

    public MutableStateFlow<Boolean> getVisible() {
        return this.visibleFlow;
    }

    public ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> getBecameActiveCallbacks() {
        return this.listA;
    }

    /**
     * Returns the same list as getOnResumeListeners, so a callback added through either getter is
     * in both.
     */
    public ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> getBecameTrulyVisibleCallbacks() {
        return this.listB;
    }

    public ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> getDidEnterBackgroundCallbacks() {
        return this.listC;
    }

    /**
     * Same list as getOnPauseListeners; the two names are aliases, not separate registries.
     */
    public ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> getWillResignActiveCallbacks() {
        return this.listD;
    }

    /** Run on every resume (the becameTrulyVisible callbacks). */
    public ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> getOnResumeListeners() {
        return this.listB;
    }

    /** Run on every pause (the willResignActive callbacks). */
    public ArrayList<kotlin.jvm.functions.Function0<kotlin.Unit>> getOnPauseListeners() {
        return this.listD;
    }
}
