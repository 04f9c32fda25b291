/*
 * Holds the suspended state of CardUriRepository.fetchUri, and on resumption runs that static
 * method again for the same owner.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for [CardUriRepository.fetchUri].
 */
public final class WaitContinuation extends ContinuationImpl {
    public final CardUriRepository owner;
    public Object result;
    public int resumeFlags;

    public WaitContinuation(CardUriRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, then calls fetchUri again with owner, 0L and
        // this object, returning its result.
        this.resumeFlags |= Integer.MIN_VALUE;
        Object invoke = CardUriRepository.fetchUri(owner, 0L, this);
        return invoke;
    }
}
