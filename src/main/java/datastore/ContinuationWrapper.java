/*
 * Continuation state for a suspended ArticleDimens.collect call. On resume, it saves the result,
 * sets bit 31 of label, and calls collect on the owner again, passing itself.
 */
package datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public ArticleDimens pending;
    public Object result;
    public int label;
    public final ArticleDimens owner;

    public ContinuationWrapper(ArticleDimens articleDimens, ContinuationImpl completion) {
        super(completion);
        this.owner = articleDimens;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(this);
    }
}
