/*
 * Saves the locals of a suspended RetryExecutor.executeWithRetry call, such as the policy, attempt
 * counters and last error, and resumes it by calling that method again with itself.
 */
package app.retry;

import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class RetryContinuation extends ContinuationImpl {
   public RetryPolicy policy;
   public String message;
   public Function1 onResult;
   public UniFirestoreError error;
   public int retryCount;
   public int attempt;
   public int flags;
   public Object result;
   public final RetryExecutor owner;

   public RetryContinuation(RetryExecutor owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      // The three leading arguments are null, so on resume their values can come only from the
      // fields of this object.
      return this.owner.executeWithRetry(null, null, null, this);
   }
}
