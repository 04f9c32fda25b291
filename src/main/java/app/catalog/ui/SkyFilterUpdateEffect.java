/*
 * Coroutine body that copies the store's sky-window flag into a local state. Once the effect has
 * run before, it also logs each change as an analytics event carrying the new value.
 * initializedState records that a first run has happened and is set true at the end of every run.
 * create and invoke build a fresh instance and run it to completion with Unit.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.catalog.CatalogStore;
import app.helpers.AppHelpers;
import app.ui.scaffold.EvUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SkyFilterUpdateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CatalogStore viewModel;
    public final MutableState skyFilterState;
    public final MutableState initializedState;

    public SkyFilterUpdateEffect(CatalogStore catalogStore, MutableState mutableState, MutableState mutableState2, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = catalogStore;
        this.skyFilterState = mutableState;
        this.initializedState = mutableState2;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SkyFilterUpdateEffect(this.viewModel, this.skyFilterState, this.initializedState, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit finishedResult = Unit.INSTANCE;
        ((SkyFilterUpdateEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(finishedResult);
        return finishedResult;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object boxOrException) {
        CoroutineSingletons origin = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(boxOrException);
        // The flow's current value is read once here, and unboxing throws if it is null.
        Boolean skyWindowEnabled = (Boolean) this.viewModel.skyWindowEnabledFlow.getValue();
        boolean enabled = skyWindowEnabled.booleanValue();
        MutableState state = this.skyFilterState;
        boolean currentEnabled = ((Boolean) state.getValue()).booleanValue();
        MutableState initialized = this.initializedState;
        // Nothing is written or logged when the local state already matches. Example: with state
        // false, flow true and not yet initialized, the state becomes true with no event; a later
        // flip to false sets the state and logs on=false.
        if (currentEnabled != enabled) {
            state.setValue(skyWindowEnabled);
            // The first sync only sets the state; later changes are logged
            if (((Boolean) initialized.getValue()).booleanValue()) {
                AppHelpers.logEvent("catalog_filter_sky_update", MapsKt.mapOf(new Pair("on", skyWindowEnabled)));
            }
        }
        // Set even when nothing changed, so a first run with matching values still completes
        // initialization.
        initialized.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
