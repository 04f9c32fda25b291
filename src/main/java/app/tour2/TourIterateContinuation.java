/*
 * Saved state for a suspended ContextualArticleStore.preloadArticles call, keeping an iterator and
 * the current ContextualArticle across the suspension. Resuming stores the value in result, sets
 * the sign bit of label and calls preloadArticles again with this object.
 */
package app.tour2;

import app.uni.models.ContextualArticle;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Iterator;

public final class TourIterateContinuation extends ContinuationImpl {
    public Iterator iterator;
    public ContextualArticle article;
    public Object result;
    public int label;
    public final ContextualArticleStore this$0;

    public TourIterateContinuation(ContextualArticleStore contextualArticleStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = contextualArticleStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.preloadArticles(this);
    }
}
