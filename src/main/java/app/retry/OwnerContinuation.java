/*
 * Keeps the resumed result for a suspended CacheLoader.checkCache call and re-enters checkCache
 * with itself as the continuation.
 */
package app.retry;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   public final CacheLoader owner;

   /**
    * The completion is the caller's continuation, which is resumed once checkCache finishes.
    */
   public OwnerContinuation(CacheLoader owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.checkCache(this);
   }
}
