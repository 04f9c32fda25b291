package app.onboarding2;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import app.bodies.query.CelestialBody;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.suspending.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Publishes info into the owner's pendingDelay state as a ListState, or as null.
 */
public final class DeviceInfoLoader extends SuspendLambda2 implements TwoArgFunction {

    public final LaunchViewModel owner;
    public final CelestialBody info;

    public DeviceInfoLoader(LaunchViewModel owner,
                            CelestialBody info, Continuation2 d) {
        super(2, d);
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new DeviceInfoLoader(owner, info, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs synchronously: the state is written before invoke returns.
        DeviceInfoLoader callable = (DeviceInfoLoader) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        callable.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        MutableState pendingDelayState = owner.pendingDelay;

        ListState newTargetState;
        var info = this.info;
        // A null info writes null, which clears any ListState stored earlier rather than keeping
        // it.
        if (info != null) {
            // ListState takes its arguments in this order: type, details, display name, id.
            newTargetState = new ListState(info.resolveType(), info.getDetails(), info.getDisplayName(), info.id);
        } else {
            newTargetState = null;
        }

        pendingDelayState.setValue(newTargetState);
        return UnitValue.INSTANCE;
    }
}
