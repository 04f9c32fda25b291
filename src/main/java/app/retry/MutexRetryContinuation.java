/*
 * Holds the locals of a suspended CacheLoader.load call, including a mutex and two counters, and
 * resumes it by calling load again with itself.
 */
package app.retry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class MutexRetryContinuation extends ContinuationImpl {
   public Object value;
   public int flags;
   /**
    * These three fields give load a place to keep values across a suspension.
    */
   public Mutex mutex;
   public int lockCount;
   public int attempt;
   public final CacheLoader owner;

   public MutexRetryContinuation(CacheLoader owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.load(this);
   }
}
