/*
 * Holds the suspended state of CardUriRepository.preloadUri between resumptions, and on resumption
 * runs that method again with this object.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for [CardUriRepository.preloadUri].
 */
public final class DelayContinuation extends ContinuationImpl {
    public final CardUriRepository owner;
    public Object result;
    public int resumeFlags;
    public boolean flag;
    public long elapsed;

    public DelayContinuation(CardUriRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of resumeFlags and keeps its lower bits, then calls preloadUri again
        // with 0L and this state object, returning that call's result.
        this.resumeFlags |= Integer.MIN_VALUE;
        Object invoke = owner.preloadUri(0L, this);
        return invoke;
    }
}
