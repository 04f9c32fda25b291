/*
 * Holds an Iterator for PipViewModel.runToastSequence, so iteration resumes at the element it
 * reached after each suspension.
 */
package app.pip;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for PipViewModel.runToastSequence.
public final class ForEachFirstContinuation extends ContinuationImpl {
    public final PipViewModel owner;
    public ForEachFirstContinuation(PipViewModel owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public Iterator iterator;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The static runToastSequence is re-entered with owner and this continuation, and the sign
        // bit on label marks a resumption.
        return PipViewModel.runToastSequence(owner, this);
    }
}
