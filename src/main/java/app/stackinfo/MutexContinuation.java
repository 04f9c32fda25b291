/*
 * Holds the suspended state of StackInfoUploader.upload; on resumption it stores the result and
 * calls upload again with itself, so the owner picks up where it stopped.
 */
package app.stackinfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.discovery.EVStackInfo;

import kotlinx.coroutines.sync.Mutex;

public final class MutexContinuation extends ContinuationImpl {
    /**
     * Nothing in this class reads or writes stackInfo, mutex, index or count; only resultState and
     * label are set here.
     */
    public EVStackInfo stackInfo;
    public Mutex mutex;
    public int index;
    public int count;
    public Object resultState;
    public int label;
    public final StackInfoUploader owner;

    public MutexContinuation(StackInfoUploader stackInfoUploader, Continuation continuation2) {
        super(continuation2);
        this.owner = stackInfoUploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.resultState = $result;
        // Sign bit marks the call as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.owner.upload(this);
    }
}
