/*
 * Checks once per run whether the user has moved far enough from the pending focus location to
 * suggest re-orienting, and if so sets connected to true. It acts only when enabled is false, both
 * captured flags are false, and a pending focus and a current location exist. The store must also
 * report tracking, moving and aligned, with no auto request, status summary or goto in progress.
 * connected is only ever set here and never cleared, so later runs skip the check once it is true.
 */
package app.observation.ui;

import androidx.compose.foundation.text.contextmenu.internal.k_2;
import androidx.compose.runtime.MutableState;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.location3.UserContextStore;
import app.logging.MapHelpers;
import app.observation3.ObservationStore;
import app.ui.scaffold.EvUtils;
import app.data.geo.UniLocation;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Sets [connected] when the current location is farther than the store's
 * focus limit from the pending focus location (haversine distance on an
 * earth radius of 6371 km).
 */
public final class GotoDistanceCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObservationStore joystick;
    public final boolean enabled;
    public final MutableState tracking;
    public final MutableState connected;

    public GotoDistanceCheckJob(boolean z, ObservationStore observationStore, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.joystick = observationStore;
        this.connected = mutableState;
        // The third and fourth parameters go to connected and tracking, and create passes them
        // back in that order.
        this.tracking = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GotoDistanceCheckJob(this.enabled, this.joystick, this.connected, this.tracking, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((GotoDistanceCheckJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (!this.enabled) {
            float f = ObservationScreenKt.navBarHeightDp();
            MutableState connected = this.connected;
            if (!((Boolean) connected.getValue()).booleanValue() && !((Boolean) this.tracking.getValue()).booleanValue()) {
                ObservationStore observationStore = this.joystick;
                UniLocation uniLocation2 = observationStore.pendingFocus;
                if (uniLocation2 != null) {
                    // The current location comes from the lazily created UserContextStore's
                    // location flow. A null value means there is no fix yet, and the check is
                    // skipped.
                    UniLocation uniLocation = (UniLocation) ((UserContextStore) ((Lazy) observationStore.guider).getValue()).getLocationFlow().getValue();
                    if (uniLocation != null && !observationStore.autoRequested && ((Boolean) observationStore.tracking.getValue()).booleanValue() && ((Boolean) observationStore.moving.getValue()).booleanValue() && ((Boolean) observationStore.aligned.getValue()).booleanValue() && !((Boolean) observationStore.statusSummary.getValue()).booleanValue() && !((Boolean) observationStore.gotoInProgress.getValue()).booleanValue()) {
                        double latitude = uniLocation2.getLatitude();
                        double radians = Math.toRadians(latitude);
                        double latitude2 = uniLocation.getLatitude();
                        double radians2 = Math.toRadians(latitude2);
                        double radians3 = Math.toRadians(latitude2 - latitude);
                        double radians4 = Math.toRadians(uniLocation.getLongitude() - uniLocation2.getLongitude());
                        double two = 2;
                        double halfLat = radians3 / two;
                        double sin = Math.sin(halfLat);
                        double sinSquared = Math.sin(halfLat) * sin;
                        double cos = Math.cos(radians);
                        double cosProduct = Math.cos(radians2) * cos;
                        double halfLon = radians4 / two;
                        double scaled = Math.sin(halfLon) * cosProduct;
                        // This is the haversine formula: a = sin²(Δlat/2) +
                        // cos(lat1)·cos(lat2)·sin²(Δlon/2), and distance = 2R·asin(√a) in metres,
                        // with R = 6 371 000. For example, 0.001° of latitude with no change in
                        // longitude gives about 111 m.
                        double distance = Math.asin(Math.sqrt(Math.sin(halfLon) * scaled + sinSquared)) * (two * 6.371E06);
                        // The test is written as not less-or-equal, so a NaN distance also counts
                        // as beyond focusLimit and sets the flag.
                        if (!(distance <= observationStore.focusLimit)) {
                            // The distance is truncated to whole metres for the message only.
                            MapHelpers.logInfo(AppLogger.instance, k_2.m((int) distance, "[ObservationStore] Location moved ", "m since alignment \u2014 suggesting re-orientation"), LogCategory.AppObservation);
                            connected.setValue(Boolean.TRUE);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
