/*
 * Carries StackInfoUploader.sendStackInfos across suspensions; when resumed it records the result
 * and calls sendStackInfos again with itself, passing null as the first argument.
 */
package app.stackinfo;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.discovery.EVStackInfo;

import java.util.ListIterator;

public final class ResumeDContinuation extends ContinuationImpl {
    /**
     * Nothing in this class reads or writes context, text, current, iterator or stackInfo; only
     * resultState and label are set here.
     */
    public Context context;
    public String text;
    public Object current;
    public ListIterator iterator;
    public EVStackInfo stackInfo;
    public Object resultState;
    public int label;
    /**
     * Fixed at construction, so every resumption calls back into this same uploader.
     */
    public final StackInfoUploader owner;

    public ResumeDContinuation(StackInfoUploader stackInfoUploader, Continuation continuation2) {
        super(continuation2);
        this.owner = stackInfoUploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.resultState = $result;
        // Sign bit marks the call as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendStackInfos(null, this);
    }
}
