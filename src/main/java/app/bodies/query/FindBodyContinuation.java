/*
 * Resumes the owner's getAllNames after a suspension by calling it again with this continuation.
 */
package app.bodies.query;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FindBodyContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SkyDatabaseManager owner;

    public FindBodyContinuation(SkyDatabaseManager skyDatabaseManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = skyDatabaseManager;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        // The stored result and the flagged label let getAllNames pick up where it suspended.
        return this.owner.getAllNames(false, null, this);
    }
}
