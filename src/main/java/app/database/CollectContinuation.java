/*
 * Holds the resume state of GalleryDataStore.refreshLatestThumbnail. When resumed, it stores the
 * incoming result and calls that method again with this object, so the method can continue from
 * its saved label.
 */
package app.database;

import app.media.PictureFileInfo;

import app.media.PictureStore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {

    public int label;
    public PictureStore repository;
    public int index;
    public PictureFileInfo cursor;

    public Object result;
    public final GalleryDataStore owner;

    public CollectContinuation(GalleryDataStore galleryDataStore, ContinuationImpl continuation) {
        super(continuation);
        owner = galleryDataStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit of label marks the call as a resume of this continuation rather
        // than a fresh start.
        label |= Integer.MIN_VALUE;
        return owner.refreshLatestThumbnail(0, this);
    }
}
