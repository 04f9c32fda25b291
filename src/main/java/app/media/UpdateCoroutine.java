package app.media;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.intrinsics.CoroutineSingletons;

import app.suspending.SuspendLambda2;

import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final PictureStore owner;

    public UpdateCoroutine(PictureStore pictureStore, Continuation2 continuation) {
        super(2, continuation);
        this.owner = pictureStore;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new UpdateCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invokeSuspend is called directly and Unit returned without checking for
        // COROUTINE_SUSPENDED; this holds only while invokeSuspend never suspends.
        UpdateCoroutine coroutine = (UpdateCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any reload runs.
        EvUtils.throwIfFailure(obj);
        this.owner.loadPictures(true, true);
        return UnitValue.INSTANCE;
    }
}
