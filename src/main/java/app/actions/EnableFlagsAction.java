/*
 * A coroutine body that sets the coordinator's `mutableDismissFavorites` and `mutableDismissSky`
 * values to true. It captures nothing, so `create` always rebuilds it with arity 2. `invoke` runs
 * the body synchronously with Unit and returns Unit.
 */
package app.actions;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class EnableFlagsAction extends SuspendLambda implements Function2<Object, Object, Object> {

   public EnableFlagsAction(int arity, Continuation completion) {
      super(arity, completion);
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new EnableFlagsAction(2, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      EnableFlagsAction action = (EnableFlagsAction)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Both values are written without reading their current state, so running the action again
      // leaves them true.
      AppPresentationCoordinator.mutableDismissFavorites.setValue(Boolean.TRUE);
      AppPresentationCoordinator.mutableDismissSky.setValue(Boolean.TRUE);
      return Unit.INSTANCE;
   }
}
