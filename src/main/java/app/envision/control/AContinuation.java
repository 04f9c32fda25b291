/*
 * Keeps one suspended loadViewpoint call alive: its request and two longs sit in fields, and
 * invokeSuspend re-enters loadViewpoint with this object to continue.
 */
package app.envision.control;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import viewpoint.ViewpointRequest;

/**
 * Continuation for [EnvisionControlStore.loadViewpoint].
 */
public final class AContinuation extends ContinuationImpl {
    public ViewpointRequest L$0;
    public long J$0;
    public long J$1;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public AContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label is the Kotlin coroutine marker that this continuation is
        // being resumed rather than passed in fresh.
        this.label |= Integer.MIN_VALUE;
        return EnvisionControlStore.loadViewpoint(store, null, this);
    }
}
