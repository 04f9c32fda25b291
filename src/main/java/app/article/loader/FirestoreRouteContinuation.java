package app.article.loader;

import app.compose.lambda2.OneArgFunction;
import app.continuation.BaseContinuation;
import app.uni.models.UniWhatsNewDocument;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.Route;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter;

/**
 * Saved frame for ArticleLoader.loadFullArticle. It holds the locals across a suspension so the
 * call can resume where it stopped.
 */
public final class FirestoreRouteContinuation extends BaseContinuation {
   public Object result;
   public int state;
   public UniWhatsNewDocument request;
   public OneArgFunction step;
   public UniFirestoreRouter routeInfo;
   public Route routeHandler;
   public String routeId;
   public String path;
   public final ArticleLoader owner;

   public FirestoreRouteContinuation(ArticleLoader owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Re-enters loadFullArticle with null arguments. The real values come from the fields stored in
    * this frame.
    */
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      return this.owner.loadFullArticle(null, null, null, null, this);
   }
}
