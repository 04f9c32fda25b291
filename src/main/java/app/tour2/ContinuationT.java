/*
 * Saved state for a suspended GuidedTourSession.advance call. Resuming stores the value in result,
 * sets the sign bit of label and calls the static advance method with the session and this object.
 */
package app.tour2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationT extends ContinuationImpl {
    public Object result;
    public int label;
    public final GuidedTourSession this$0;

    public ContinuationT(GuidedTourSession session, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GuidedTourSession.advance(this.this$0, this);
    }
}
