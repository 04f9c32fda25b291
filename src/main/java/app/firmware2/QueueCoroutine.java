package app.firmware2;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.observation.ActionHolder;
import app.settings.ui.CallbackAdapter;

import lambdas.SuspendLambda2;

import extensions.ModifierExtensions;

import coroutinestate.CoroutineMarkers;

import kotlinx.coroutines.CoroutineScope;

public final class QueueCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final CallbackAdapter request;

    public QueueCoroutine( CallbackAdapter request, Continuation2 continuation) {
        super(2, continuation);
        this.request = request;
    }

    public final Continuation2 create(Object value, Continuation2 completion) {
        // The same request is carried into every new instance.
        return new QueueCoroutine(request, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((QueueCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineMarkers.COROUTINE_SUSPENDED;
        // Here result itself supplies the commands. Every run enqueues a new holder for request,
        // passing 20 unchanged.
        ModifierExtensions.commandsOf(result).enqueue(new ActionHolder(request, 20));
        return UnitValue.INSTANCE;
    }
}
