/*
 * Saves the iterators, three lists and index that UniStartupManager.runSequences needs between
 * suspensions. On resume, invokeSuspend records the result, sets the sign bit of labelBits and
 * re-enters runSequences with this object.
 */
package app.startup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

/**
 * Continuation state for UniStartupManager.runSequences.
 */
public final class ObjectLoadContinuation extends ContinuationImpl {
    public Iterator iterator;
    public List firstList;
    public List secondList;
    public List thirdList;
    public Iterator nextIterator;
    public int index;
    public Object result;
    public int labelBits;
    public final UniStartupManager owner;

    public ObjectLoadContinuation(UniStartupManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks a resumption, so runSequences continues from its saved state.
        this.labelBits |= Integer.MIN_VALUE;
        return owner.runSequences(this);
    }
}
