/*
 * A continuation frame for the static `NewsArticlesStore.fetchServerIndex`, holding only `result`
 * and `state`. Resuming stores the result, sets the sign bit of `state`, and calls the function
 * again with the owner and this frame.
 */
package app.article.loader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SyncStepContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final NewsArticlesStore owner;

   public SyncStepContinuation(NewsArticlesStore owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      return NewsArticlesStore.fetchServerIndex(this.owner, this);
   }
}
