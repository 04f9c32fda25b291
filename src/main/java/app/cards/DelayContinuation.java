package app.cards;

import coroutineimpl.ContinuationBase;

/**
 * Continuation state for [CardUriRepository.preloadUri].
 */
public final class DelayContinuation extends ContinuationBase {
    public final CardUriRepository owner;
    public Object result;
    public int resumeFlags;
    public boolean flag;
    public long elapsed;

    public DelayContinuation(CardUriRepository owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells preloadUri to resume from this state. On a fresh call it would create
        // a new one.
        this.resumeFlags |= Integer.MIN_VALUE;
        Object invoke = owner.preloadUri(0L, this);
        return invoke;
    }
}
