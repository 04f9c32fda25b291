/*
 * Resumes the owner's searchByName after a suspension by calling it again with this continuation.
 */
package app.bodies.query;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    public String query;
    public Object result;
    public int label;
    public final SkyDatabaseManager owner;

    public SearchContinuation(SkyDatabaseManager skyDatabaseManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = skyDatabaseManager;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        // The stored result and the flagged label let searchByName continue from its saved step.
        return this.owner.searchByName(null, false, null, this);
    }
}
