/*
 * Suspend lambda that, once invoked with a scope, copies itself with the same store and picture.
 * It then returns the store's thumbnail for that picture in one pass, without suspending. The
 * picture is held as cursor, and its id is read only when the body runs, not when the lambda is
 * built.
 */
package app.database;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.media.PictureFileInfo;

import app.media.PictureStore;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Fetches the thumbnail of the given picture from the {@link PictureStore}.
 */
public final class CountCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final PictureStore repository;
    public final PictureFileInfo cursor;

    public CountCoroutine(PictureStore pictureStore, PictureFileInfo pictureFileInfo, Continuation continuation) {
        super(2, continuation);
        repository = pictureStore;
        cursor = pictureFileInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CountCoroutine(repository, cursor, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Passes the fixed value 4 as the first argument together with the picture's id; the value
        // getThumbnail returns is the lambda's result as is.
        return repository.getThumbnail(4, cursor.getId());
    }
}
