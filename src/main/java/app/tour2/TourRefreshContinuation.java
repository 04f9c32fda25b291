/*
 * Saved state for a suspended ContextualArticleStore.refreshArticle call, keeping the current
 * ContextualArticle across the suspension. Resuming stores the value, sets the sign bit of label
 * and re-enters refreshArticle with null and this object.
 */
package app.tour2;

import app.uni.models.ContextualArticle;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TourRefreshContinuation extends ContinuationImpl {
    public ContextualArticle article;
    public Object result;
    public int label;
    public final ContextualArticleStore this$0;

    public TourRefreshContinuation(ContextualArticleStore contextualArticleStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = contextualArticleStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshArticle(null, this);
    }
}
