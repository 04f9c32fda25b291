/*
 * Keeps an index and a count for PipViewModel.runEnhanceLoop, so a counted loop can resume at the
 * right step after each suspension.
 */
package app.pip;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for PipViewModel.runEnhanceLoop.
public final class ForEachCountContinuation extends ContinuationImpl {
    public final PipViewModel owner;
    public ForEachCountContinuation(PipViewModel owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public int index;
    public int count;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-entry goes through the static runEnhanceLoop, with owner passed explicitly and the
        // sign bit on label marking a resumption.
        return PipViewModel.runEnhanceLoop(owner, this);
    }
}
