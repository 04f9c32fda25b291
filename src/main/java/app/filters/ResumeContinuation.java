/*
 * Continuation state for the suspend function FiltersDatasource.autoSelectDownloaded. It keeps the
 * result, key, flag bits and Category state across a suspension and, when resumed, calls that
 * function again with itself.
 */
package app.filters;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import poi.Category;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public String key;
    public int flags;
    public Category state;
    public final FiltersDatasource owner;

    public ResumeContinuation(FiltersDatasource catalogFilterFormManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = catalogFilterFormManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resume value so the re-entered function can read it, since it is called with
        // null for its other arguments.
        this.result = obj;
        // Marks the call as a resumption before re-entering the suspend function
        this.flags |= Integer.MIN_VALUE;
        return FiltersDatasource.autoSelectDownloaded(this.owner, null, null, this);
    }
}
