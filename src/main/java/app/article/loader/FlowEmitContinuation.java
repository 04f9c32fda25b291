/*
 * A continuation frame for `MappingCollector.emit`. On resume it stores the result, marks `state`
 * as resumed, and calls `emit` again with a null value and this frame, so the collector continues
 * from its saved point.
 */
package app.article.loader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.flow.transform.MappingCollector;

public final class FlowEmitContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final MappingCollector collector;

   public FlowEmitContinuation(MappingCollector collector, Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.state |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
