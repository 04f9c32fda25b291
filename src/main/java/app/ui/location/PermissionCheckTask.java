/*
 * Checks the location permission once per run and writes the answer into a Compose state. Only
 * AUTHORIZED_WHEN_IN_USE stores true, and any other status stores false. create and invoke copy
 * the captured source and state into a new instance and run it straight through, with no
 * suspension.
 */
package app.ui.location;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.location3.LocationStore;

import app.data.geo.LocationPermissionStatus;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/** Stores whether location access is authorized while the app is in use. */
public final class PermissionCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LocationStore permissionSource;

    public final MutableState permissionState;
    /**
     * Takes the permission source first, then the state that receives the result.
     */
    public PermissionCheckTask(LocationStore locationStore, MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.permissionSource = locationStore;
        this.permissionState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PermissionCheckTask(this.permissionSource, this.permissionState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PermissionCheckTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Compared by reference with ==, so the returned status must be that exact constant to
        // count as granted.
        boolean granted = this.permissionSource.checkPermission() == LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE;
        // The boolean is boxed when stored, so readers of the state get a Boolean.
        this.permissionState.setValue(granted);
        return Unit.INSTANCE;
    }
}
