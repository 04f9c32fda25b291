/*
 * Runs as a two-argument suspend lambda. When invoked with a scope, it builds a fresh copy bound
 * to the same gallery and store and runs it straight through. It asks the store for pictures with
 * both arguments false, then hands that list and the owning gallery to
 * GalleryDataStore.Companion.sortPictures, whose return value becomes the lambda's result. No step
 * suspends, so the body finishes in one pass.
 */
package app.database;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.media.PictureStore;

import app.ui.scaffold.EvUtils;

import java.util.ArrayList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Loads the pictures from the {@link PictureStore} with both flags off and maps
 * the result for the gallery.
 */
public final class AllItemsCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final GalleryDataStore owner;
    public final PictureStore repository;

    public AllItemsCoroutine(GalleryDataStore galleryDataStore, PictureStore pictureStore, Continuation continuation) {
        super(2, continuation);
        owner = galleryDataStore;
        repository = pictureStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AllItemsCoroutine(owner, repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AllItemsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with is a failure; invoke passes Unit, so a direct
        // call goes on.
        ResultKt.throwOnFailure(obj);
        ArrayList pictureInfo = repository.loadPictures(false, false);
        return GalleryDataStore.Companion.sortPictures(owner, pictureInfo);
    }
}
