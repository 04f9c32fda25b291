/*
 * A coroutine body that runs the captured Function0 exactly once. This lets a plain callback be
 * passed where a two-argument suspend lambda over a CoroutineScope is expected. `invoke` makes a
 * copy bound to the continuation through `create` and runs `invokeSuspend` immediately.
 */
package app.actions;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function0 action;


   public InvokeAction(Function0 action, Continuation completion) {
      super(2, completion);
      this.action = action;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new InvokeAction(this.action, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      InvokeAction invokeAction = (InvokeAction)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      invokeAction.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result is rethrown here before the action runs, so on failure the action is
      // skipped.
      ResultKt.throwOnFailure(result);
      this.action.invoke();
      return Unit.INSTANCE;
   }
}
