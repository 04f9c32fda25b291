package app.tour2;

import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import coroutine.SuspendLambda;
import app.compose.lambda2.FiveArgFunction;

/**
 * Five-argument combine step. The four flow values are ignored, and every emission recomputes
 * isNetworkUsable.
 */
public final class CombineStatesAction extends SuspendLambda implements FiveArgFunction {
    public final OfflineAutoManager manager;

    public CombineStatesAction(OfflineAutoManager manager, Continuation2 continuation) {
        super(5, continuation);
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        Continuation2 continuation = (Continuation2) obj5;
        // A fresh instance runs on each call, so no state carries over between emissions.
        return new CombineStatesAction(this.manager, continuation).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EvUtils.throwIfFailure(obj);
        return this.manager.isNetworkUsable();
    }
}
