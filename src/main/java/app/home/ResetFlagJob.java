package app.home;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app2.UnitValue;
import app.ui.scaffold.EvUtils;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagJob extends SuspendLambda2 implements TwoArgFunction {
    public final /* synthetic */ MutableState $shouldOpenSettings$delegate;
    public final /* synthetic */ MutableState $triggerOpenSettings$delegate;

    public ResetFlagJob(MutableState mutableState, MutableState mutableState2, Continuation2 continuation) {
        // The first argument is the trigger state and the second is the should-open state. create
        // keeps that order.
        this.$triggerOpenSettings$delegate = mutableState;
        this.$shouldOpenSettings$delegate = mutableState2;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ResetFlagJob(this.$triggerOpenSettings$delegate, this.$shouldOpenSettings$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        MutableState mutableState = this.$triggerOpenSettings$delegate;
        // Both states must hold non-null Booleans. shouldOpenSettings is cleared only when both
        // flags are true. triggerOpenSettings itself is never changed here.
        if (((Boolean) mutableState.getValue()).booleanValue()) {
            MutableState shouldOpenSettings = this.$shouldOpenSettings$delegate;
            if (((Boolean) shouldOpenSettings.getValue()).booleanValue()) {
                Object bool = Boolean.FALSE;
                this.$shouldOpenSettings$delegate.setValue(bool);
            }
        }
        return UnitValue.INSTANCE;
    }
}
