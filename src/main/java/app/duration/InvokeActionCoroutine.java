/*
 * Coroutine body that runs a captured no-argument action once and completes with Unit, without
 * ever suspending.
 */
package app.duration;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function0 action;

   public InvokeActionCoroutine(Function0 action, Continuation completion) {
      super(2, completion);
      this.action = action;
   }

   /**
    * Each launch gets its own instance bound to the new completion, so the same action can be
    * started more than once.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new InvokeActionCoroutine(this.action, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((InvokeActionCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * throwOnFailure rethrows if the coroutine was resumed with a failure, and in that case the
    * action is not called.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      this.action.invoke();
      return Unit.INSTANCE;
   }
}
