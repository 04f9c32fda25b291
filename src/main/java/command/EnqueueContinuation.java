/*
 * Continuation for the owner's releaseOperatorStatus call. Each resume stores the incoming value
 * in result, then calls releaseOperatorStatus again with this object as its continuation.
 */
package command;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnqueueContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final CommandService owner;

    public EnqueueContinuation(CommandService commandService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = commandService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the resumed state before re-entering the suspending call.
        this.state |= Integer.MIN_VALUE;
        // Whatever releaseOperatorStatus returns goes straight back to whoever resumed this
        // continuation.
        return this.owner.releaseOperatorStatus(this);
    }
}
