/*
 * Frame for PageChangeCollector.collectPage, carrying error and loading MutableStates, a
 * timestamp, an int state and a PictureFileInfo across a suspension, along with the label.
 * Resuming records the result and calls collectPage with 0 and this frame.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;

import app.media.PictureFileInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GalleryLoadContinuation extends ContinuationImpl {
    public MutableState errorState;
    public Long timestamp;
    public MutableState loadingState;
    public int state;
    public PictureFileInfo client;
    public Object result;
    public int label;
    public final PageChangeCollector owner;

    public GalleryLoadContinuation(PageChangeCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectPage(0, this);
    }
}
