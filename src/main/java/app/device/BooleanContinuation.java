package app.device;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.ui.scaffold.EvUtils;

import app2.UnitValue;

import coroutineimpl.SuspendLambda2;

import coroutineintrinsics.CoroutineSingletons;

/**
 * Suspend lambda that returns its Boolean argument unchanged and never suspends.
 */
public final class BooleanContinuation extends SuspendLambda2 implements TwoArgFunction {
    public boolean enabled;

    public BooleanContinuation(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override // coroutineimpl.SuspendLambda2
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        BooleanContinuation booleanContinuation = new BooleanContinuation(2, continuation2);
        booleanContinuation.enabled = ((Boolean) obj).booleanValue();
        return booleanContinuation;
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        return ((BooleanContinuation) create((Boolean) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // coroutineimpl.SuspendLambda2
    public final Object invokeSuspend(Object obj) {
        boolean z = this.enabled;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The flag is read before the failure check, but a failed resume value still throws before
        // anything is returned.
        return z;
    }
}
