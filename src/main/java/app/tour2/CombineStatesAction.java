/*
 * Five-argument suspend lambda that ignores its first four arguments. Each invoke builds a new
 * instance bound to the fifth argument as continuation. That instance returns the manager's
 * isNetworkUsable() result, so the output depends only on the manager's state at the moment of the
 * call, never on the values passed in.
 */
package app.tour2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;
import kotlin.ResultKt;

public final class CombineStatesAction extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public final OfflineAutoManager manager;

    public CombineStatesAction(OfflineAutoManager manager, Continuation continuation) {
        super(5, continuation);
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        Continuation continuation = (Continuation) obj5;
        return new CombineStatesAction(this.manager, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return this.manager.isNetworkUsable();
    }
}
