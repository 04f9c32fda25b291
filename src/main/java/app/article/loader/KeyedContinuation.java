/*
 * A continuation frame for `ArticleRepository.loadOfflineArticle`, saving `key` across suspension.
 * On resume it stores the result, sets the sign bit of `state`, and calls the function again with
 * a null argument and this frame.
 */
package app.article.loader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyedContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public String key;
   public final ArticleRepository owner;

   public KeyedContinuation(ArticleRepository owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      return this.owner.loadOfflineArticle(null, this);
   }
}
