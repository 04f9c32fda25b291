/*
 * Holds an Iterator for PipViewModel.runShapeSequence, so iteration resumes at the element it
 * reached after each suspension.
 */
package app.pip;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for PipViewModel.runShapeSequence.
public final class ForEachSecondContinuation extends ContinuationImpl {
    public final PipViewModel owner;
    public ForEachSecondContinuation(PipViewModel owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public Iterator iterator;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The static runShapeSequence is re-entered with owner and this continuation, and the sign
        // bit on label marks a resumption.
        return PipViewModel.runShapeSequence(owner, this);
    }
}
