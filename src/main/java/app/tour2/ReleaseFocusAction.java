package app.tour2;

import app.actions.AppPresentationCoordinator;
import app.catalog3.SkyObject;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import coroutine.SuspendLambda;
import app.compose.lambda2.TwoArgFunction;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls requestQuarator with false for the given sky object.
 */
public final class ReleaseFocusAction extends SuspendLambda implements TwoArgFunction {
    public final SkyObject $session;
    public ReleaseFocusAction(SkyObject object, Continuation2 continuation) {
        super(2, continuation);
        this.$session = object;
    }
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ReleaseFocusAction(this.$session, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The invokeSuspend result is discarded, and invoke always returns Unit to the caller.
        ReleaseFocusAction action = (ReleaseFocusAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the coordinator is called.
        EvUtils.throwIfFailure(obj);
        AppPresentationCoordinator.requestQuarator(this.$session, false);
        return UnitValue.INSTANCE;
    }
}
