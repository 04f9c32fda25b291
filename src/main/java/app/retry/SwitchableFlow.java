/*
 * A Flow that passes collection on to its owner, cast to ArticleAudioController. It wraps the
 * downstream collector in a MappingCollector whose second argument is 5 for kind 0 and 6 for any
 * other kind.
 */
package app.retry;

import app.flow.transform.ArticleAudioController;
import app.flow.transform.MappingCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchableFlow implements Flow {
   public final int kind;
   /**
    * The owner must be an ArticleAudioController when collect runs, or the cast throws
    * ClassCastException.
    */
   public final Flow owner;

   public SwitchableFlow(Flow owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation completion) {
      if (this.kind != 0) {
         MappingCollector mapping = new MappingCollector(collector, 6);
         Object outcome = ((ArticleAudioController)this.owner).collect(mapping, completion);
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         // The suspended marker is returned as is so that the caller suspends, and any other
         // completed outcome becomes Unit.
         if (outcome != suspended) {
            outcome = Unit.INSTANCE;
         }

         return outcome;
      } else {
         MappingCollector mapping = new MappingCollector(collector, 5);
         Object outcome = ((ArticleAudioController)this.owner).collect(mapping, completion);
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         if (outcome != suspended) {
            outcome = Unit.INSTANCE;
         }

         return outcome;
      }
   }
}
