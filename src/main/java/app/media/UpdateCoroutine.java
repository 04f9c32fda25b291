/*
 * Coroutine body that makes its PictureStore reload pictures by calling loadPictures(true, true)
 * once. The body returns Unit and never suspends.
 */
package app.media;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class UpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PictureStore owner;

    public UpdateCoroutine(PictureStore pictureStore, Continuation continuation) {
        super(2, continuation);
        this.owner = pictureStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A fresh copy bound to the given continuation runs at once, so Unit comes back without a
        // suspension marker. Any exception from loadPictures propagates to the caller.
        UpdateCoroutine coroutine = (UpdateCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.owner.loadPictures(true, true);
        return Unit.INSTANCE;
    }
}
