/*
 * Saves the state of a suspended MappingCollector emit call and resumes it by calling emit again
 * with itself.
 */
package app.retry;

import app.flow.transform.MappingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuationE extends ContinuationImpl {
   public Object value;
   public int flags;
   public final MappingCollector owner;

   public FlowEmitContinuationE(MappingCollector owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      // emit is called with a null value, so resumed data reaches it only through the value field.
      this.flags |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
