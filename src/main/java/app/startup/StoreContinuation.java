/*
 * Keeps the key and result of a suspended AppServices.rearmNetworkBinding. invokeSuspend saves the
 * result, sets the sign bit of labelBits and calls the method again with null for its first
 * argument.
 */
package app.startup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for AppServices.rearmNetworkBinding.
 */
public final class StoreContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int labelBits;
    public final AppServices owner;

    public StoreContinuation(AppServices owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.rearmNetworkBinding(null, this);
    }
}
