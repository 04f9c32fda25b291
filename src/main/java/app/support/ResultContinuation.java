/*
 * Continuation for the suspending SupportManager.checkSupportStatus: each resume stores the value
 * in result, sets the sign bit of stateBits and re-enters checkSupportStatus with this same
 * object.
 */
package app.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final SupportManager owner;

    public ResultContinuation(SupportManager owner, Continuation delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.checkSupportStatus(this);
    }
}
