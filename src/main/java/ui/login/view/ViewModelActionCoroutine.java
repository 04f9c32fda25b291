package ui.login.view;

import app.account2.CountdownViewModel;
import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.intrinsics.CoroutineSingletons;
import app.lambda.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine form of ViewModelCallbackAction. It starts the countdown, then runs the action,
 * without suspending.
 */
public final class ViewModelActionCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final Function0 action;
    public final CountdownViewModel viewModel;

    public ViewModelActionCoroutine(CountdownViewModel viewModel, Function0 function0, Continuation2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.action = function0;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // Each new instance carries the same view model and action, so every launch repeats the
        // same pair.
        return new ViewModelActionCoroutine(this.viewModel, this.action, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewModelActionCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // The countdown is started before the action, matching the order in
        // ViewModelCallbackAction.
        this.viewModel.startCountdown();
        this.action.invoke();
        return UnitValue.INSTANCE;
    }
}
