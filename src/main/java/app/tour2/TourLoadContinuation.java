/*
 * Saved state for a suspended ContextualArticleStore.fetchArticle call, keeping a
 * ContextualArticle, a UniWhatsNewDocument and an id across the suspension. Resuming stores the
 * value in result, sets label's sign bit and re-enters fetchArticle with a null first argument and
 * this object.
 */
package app.tour2;

import app.uni.models.ContextualArticle;
import app.uni.models.UniWhatsNewDocument;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TourLoadContinuation extends ContinuationImpl {
    public ContextualArticle contextualArticle;
    public UniWhatsNewDocument whatsNewDocument;
    public String id;
    public Object result;
    public int label;
    public final ContextualArticleStore this$0;

    public TourLoadContinuation(ContextualArticleStore contextualArticleStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = contextualArticleStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchArticle(null, this);
    }
}
