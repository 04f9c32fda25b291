/*
 * Continuation state for StorageUploader.upload: it keeps the resumed result, sets the sign bit of
 * label to mark a resumption, and re-enters upload with null arguments.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final StorageUploader this$0;

    public ResumeContinuation(StorageUploader storageUploader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = storageUploader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upload(null, null, this);
    }
}
