/*
 * Suspend lambda that reloads pictures for a gallery and returns them mapped by
 * GalleryDataStore.mapPictures. It reads the gallery's loaded field at run time. As a result, the
 * first argument to loadPictures reflects the state when the body runs, not when the lambda was
 * built. It does not suspend.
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
 * Loads the pictures from the {@link PictureStore}, passing whether the gallery
 * has not been loaded yet, and maps the result for the gallery.
 */
public final class FilteredQueryCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final GalleryDataStore owner;
    public final PictureStore repository;

    public FilteredQueryCoroutine(GalleryDataStore galleryDataStore, PictureStore pictureStore, Continuation continuation) {
        super(2, continuation);
        owner = galleryDataStore;
        repository = pictureStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilteredQueryCoroutine(owner, repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FilteredQueryCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        GalleryDataStore galleryDataStore = owner;
        // Example: while loaded is false the store is called with (true, false); once loaded is
        // true it is called with (false, false). The second argument is always false here.
        return GalleryDataStore.mapPictures(galleryDataStore, repository.loadPictures(!galleryDataStore.loaded, false));
    }
}
