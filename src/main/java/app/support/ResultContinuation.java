package app.support;

import coroutines.Continuation2;

public final class ResultContinuation extends Continuation2 {
    public Object result;
    public int stateBits;
    public final SupportManager owner;

    public ResultContinuation(SupportManager owner, Continuation2 delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of stateBits is set before checkSupportStatus is re-entered with this
        // continuation.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.checkSupportStatus(this);
    }
}
