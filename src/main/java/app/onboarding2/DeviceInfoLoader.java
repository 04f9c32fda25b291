/*
 * A coroutine body that publishes a ListState, built from a CelestialBody, into the owner's
 * pendingDelay state, or null when there is no body. create copies owner and info into a fresh
 * instance bound to the new continuation. invoke builds that instance and runs its body at once.
 */
package app.onboarding2;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import app.bodies.query.CelestialBody;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.ResultKt;

public final class DeviceInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LaunchViewModel owner;
    public final CelestialBody info;

    public DeviceInfoLoader(LaunchViewModel owner,
                            CelestialBody info, Continuation d) {
        super(2, d);
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceInfoLoader(owner, info, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeviceInfoLoader callable = (DeviceInfoLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so running it inline and returning Unit gives the same outcome
        // as awaiting it.
        callable.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if obj carries a failure result, so the body does not run.
        ResultKt.throwOnFailure(obj);
        MutableState pendingDelayState = owner.pendingDelay;

        ListState newTargetState;
        var info = this.info;
        if (info != null) {
            newTargetState = new ListState(info.resolveType(), info.getDetails(), info.getDisplayName(), info.id);
        } else {
            newTargetState = null;
        }

        // Null info clears any earlier target held in pendingDelay instead of leaving it in place.
        pendingDelayState.setValue(newTargetState);
        return Unit.INSTANCE;
    }
}
