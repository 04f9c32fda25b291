package app.firmware2;

import app2.UnitValue;

import app.callbacks.CallbackDispatcher;
import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.settings.ui.CallbackAdapter;

import lambdas.SuspendLambda2;

import extensions.ModifierExtensions;

import coroutinestate.CoroutineMarkers;

import kotlinx.coroutines.CoroutineScope;

public final class SubscribeCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final CallbackAdapter request;

    public SubscribeCoroutine( CallbackAdapter request, Continuation2 continuation) {
        super(2, continuation);
        this.request = request;
    }

    public final Continuation2 create(Object value, Continuation2 completion) {
        // The same request is carried into every new instance.
        return new SubscribeCoroutine(request, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((SubscribeCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineMarkers.COROUTINE_SUSPENDED;

        // Here result itself supplies the commands. Every run subscribes a new dispatcher for
        // request, passing 19 unchanged.
        ModifierExtensions.commandsOf(result).subscribe(new CallbackDispatcher(request, 19));

        return UnitValue.INSTANCE;
    }
}
