/*
 * Suspend lambda that asks the gallery for its picture store through attachManager each time it
 * runs. If a store is returned, it returns that store's picture info for the given record id. It
 * does not suspend, so the lookup runs on whatever thread invokes it.
 */
package app.database;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.media.PictureStore;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Coroutine that asks the gallery's attached {@link PictureStore} for the picture
 * info of the given record; returns {@code null} when no store is attached.
 */
public final class RecordLookupCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final GalleryDataStore owner;
    public final long recordId;

    public RecordLookupCoroutine(GalleryDataStore galleryDataStore, long j, Continuation continuation) {
        super(2, continuation);
        owner = galleryDataStore;
        recordId = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecordLookupCoroutine(owner, recordId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordLookupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PictureStore pictureStore = owner.attachManager();
        // When attachManager returns null, no lookup is made and the result is null. Callers must
        // therefore handle a null result as well as whatever getPictureInfo returns.
        if (pictureStore != null) {
            return pictureStore.getPictureInfo(recordId);
        }
        return null;
    }
}
