/*
 * Carries a suspended dispatchGoTo call across suspension points. The GoToRequest and the iterator
 * are stored so that the walk over the remaining items continues where it stopped.
 */
package app.envision.control;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import fennerex.models.GoToRequest;

/**
 * Continuation for [EnvisionControlStore.dispatchGoTo]; keeps the current
 * [GoToRequest] and the iterator of the walk across suspensions.
 */
public final class EContinuation extends ContinuationImpl {
    public GoToRequest L$0;
    public Iterator L$1;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public EContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resume, so dispatchGoTo continues from label and these saved
        // fields.
        this.label |= Integer.MIN_VALUE;
        return this.store.dispatchGoTo(null, null, this);
    }
}
