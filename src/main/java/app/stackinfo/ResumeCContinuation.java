/*
 * Carries StackInfoUploader.uploadIfEnabled across a suspension; when resumed it records the
 * result and calls uploadIfEnabled again with itself so the owner can continue.
 */
package app.stackinfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeCContinuation extends ContinuationImpl {
    public Object resultState;
    public int label;
    public final StackInfoUploader owner;

    public ResumeCContinuation(StackInfoUploader stackInfoUploader, Continuation continuation2) {
        // The caller's continuation becomes the completion that ContinuationImpl resumes once
        // uploadIfEnabled finishes.
        super(continuation2);
        this.owner = stackInfoUploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.resultState = $result;
        // Sign bit marks the call as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadIfEnabled(this);
    }
}
