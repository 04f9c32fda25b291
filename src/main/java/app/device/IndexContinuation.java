package app.device;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.ui.scaffold.EvUtils;

import app2.UnitValue;

import coroutineimpl.SuspendLambda2;

import coroutineintrinsics.CoroutineSingletons;

/**
 * Suspend lambda that reports whether an index is non-negative: 0 gives true and -1 gives false.
 */
public final class IndexContinuation extends SuspendLambda2 implements TwoArgFunction {
    public int index;

    public IndexContinuation(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override // coroutineimpl.SuspendLambda2
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        IndexContinuation indexContinuation = new IndexContinuation(2, continuation2);
        indexContinuation.index = ((Number) obj).intValue();
        return indexContinuation;
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is accepted and narrowed by intValue, so 2.9 becomes 2 and a Long above
        // Integer.MAX_VALUE wraps.
        int intValue = ((Number) obj).intValue();
        return ((IndexContinuation) create(Integer.valueOf(intValue), (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // coroutineimpl.SuspendLambda2
    public final Object invokeSuspend(Object obj) {
        int i = this.index;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        return Boolean.valueOf(i >= 0);
    }
}
