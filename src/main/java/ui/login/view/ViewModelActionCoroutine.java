/*
 * Coroutine body that starts a countdown on the captured view model and then runs a callback.
 * invoke creates a copy for the continuation and runs both steps in one pass, returning Unit
 * without suspending.
 */
package ui.login.view;

import app.account2.CountdownViewModel;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ViewModelActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function0 action;
    /**
     * Shared with every copy made by create; startCountdown is called on this instance.
     */
    public final CountdownViewModel viewModel;

    public ViewModelActionCoroutine(CountdownViewModel viewModel, Function0 function0, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Both captures are passed to the new instance so that each run acts on the same view
        // model and callback.
        return new ViewModelActionCoroutine(this.viewModel, this.action, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewModelActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The countdown starts before the callback runs; if startCountdown throws, the callback is
        // skipped.
        this.viewModel.startCountdown();
        // Its return value is ignored, and the body always returns Unit.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
