/*
 * A continuation frame for the static `ArticleRepository.showCachedArticles`, keeping a
 * HubCollectionRef in `route` while suspended. Resuming stores the result, sets the sign bit of
 * `state`, and calls the function again with the owner and this frame.
 */
package app.article.loader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubCollectionRef;

public final class RouteContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public HubCollectionRef route;
   public final ArticleRepository owner;

   public RouteContinuation(ArticleRepository owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      return ArticleRepository.showCachedArticles(this.owner, this);
   }
}
