/*
 * A continuation frame for `ArticleLoader.loadFullArticle` that keeps the fields that function
 * saves across suspension points. On resume, `invokeSuspend` stores the result, sets the sign bit
 * of `state`, and calls `loadFullArticle` again with null arguments and this frame.
 */
package app.article.loader;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.uni.models.UniWhatsNewDocument;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.Route;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter;

public final class FirestoreRouteContinuation extends ContinuationImpl {
   public Object result;
   /**
    * `state` holds the resume label in its low bits; the sign bit marks a resumed call.
    */
   public int state;
   public UniWhatsNewDocument request;
   public Function1 step;
   public UniFirestoreRouter routeInfo;
   public Route routeHandler;
   public String routeId;
   public String path;
   public final ArticleLoader owner;

   public FirestoreRouteContinuation(ArticleLoader owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      // This frame is passed so `loadFullArticle` continues from its saved fields, which is why
      // the other arguments are null.
      return this.owner.loadFullArticle(null, null, null, null, this);
   }
}
