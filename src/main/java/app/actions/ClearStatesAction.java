/*
 * A coroutine body that clears the coordinator's shared static fields `primaryDevice` and
 * `currentTarget`, then runs `onDone`. `invoke` builds a fresh copy bound to the given
 * continuation through `create` and runs `invokeSuspend` with Unit straight away. The body has no
 * suspension point, so it finishes before `invoke` returns Unit.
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

public final class ClearStatesAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function0 onDone;


   public ClearStatesAction(Function0 onDone, Continuation completion) {
      super(2, completion);
      this.onDone = onDone;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new ClearStatesAction(this.onDone, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      ClearStatesAction action = (ClearStatesAction)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Both fields are cleared before `onDone` runs, so the callback already sees neither a
      // device nor a target.
      AppPresentationCoordinator.primaryDevice = null;
      AppPresentationCoordinator.currentTarget = null;
      this.onDone.invoke();
      return Unit.INSTANCE;
   }
}
