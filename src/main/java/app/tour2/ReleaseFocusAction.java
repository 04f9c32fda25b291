/*
 * Suspend lambda bound to one SkyObject. create copies it onto a new continuation, and invoke runs
 * that copy once and returns Unit whatever the body returns. The body rethrows a failed resume
 * value before making its single AppPresentationCoordinator call.
 */
package app.tour2;

import app.actions.AppPresentationCoordinator;
import app.catalog3.SkyObject;
import kotlin.coroutines.Continuation;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that calls requestQuarator with false for the given sky object.
 */
public final class ReleaseFocusAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the SkyObject given to the constructor, and create carries it into each copy.
     */
    public final SkyObject $session;
    public ReleaseFocusAction(SkyObject object, Continuation continuation) {
        super(2, continuation);
        this.$session = object;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseFocusAction(this.$session, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReleaseFocusAction action = (ReleaseFocusAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppPresentationCoordinator.requestQuarator(this.$session, false);
        return Unit.INSTANCE;
    }
}
