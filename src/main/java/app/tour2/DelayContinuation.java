/*
 * Saved state, including a key, for a suspended WhatsNewStore.loadArticleForVersion call. Resuming
 * records the value, sets label's sign bit and re-enters the method with null, 0L and this object.
 */
package app.tour2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int label;
    public final WhatsNewStore this$0;

    public DelayContinuation(WhatsNewStore whatsNewStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = whatsNewStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadArticleForVersion(null, 0L, this);
    }
}
