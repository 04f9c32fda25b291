/*
 * Coroutine body that asks a TelescopeCommands object to observe the captured key. It passes a
 * MultiLambda built from the item list, storage store and callback as the listener. invoke creates
 * a fresh instance and runs the body once. The body sends the request and returns Unit without
 * waiting for any reply.
 */
package app.storage2;

import app.compose.lambda.MultiLambda;

import app.discovery.TelescopeCommands;

import app.extensions.ModifierExtensions;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sends an observation request for the given key with a completion callback.
 */
public final class ObserveStorageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final ArrayList items;
    public final UniStorageStore controller;
    public final Function0 callback;

    public ObserveStorageCoroutine(String key, ArrayList items, UniStorageStore controller, Function0 callback, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.items = items;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Returns a new instance that captures the same key, list, store and callback, so each
        // launch has its own continuation.
        return new ObserveStorageCoroutine(key, items, controller, callback, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        ObserveStorageCoroutine coroutine = (ObserveStorageCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The commands object comes from ModifierExtensions.p applied to the resumed result;
        // unlike the other bodies here, throwOnFailure does not run first.
        TelescopeCommands commands = ModifierExtensions.p(result);
        ArrayList items = this.items;
        Function0 callback = this.callback;
        UniStorageStore controller = this.controller;
        // Builds the listener from the captured list, store and callback before the request is
        // sent, so the request always goes out with a listener.
        MultiLambda listener = new MultiLambda(items, controller, callback, 12);
        commands.requestObservation(key, listener);
        return Unit.INSTANCE;
    }
}
