/*
 * A continuation frame for the static `NewsArticlesStore.readCachedIndex`, keeping a
 * NewsArticlesIndex in `route` while suspended. Resuming stores the result, marks `state` with the
 * sign bit, and calls the function again with the owner and this frame.
 */
package app.article.loader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.NewsArticlesIndex;

public final class RouteSyncContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public NewsArticlesIndex route;
   public final NewsArticlesStore owner;

   public RouteSyncContinuation(NewsArticlesStore owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      return NewsArticlesStore.readCachedIndex(this.owner, this);
   }
}
