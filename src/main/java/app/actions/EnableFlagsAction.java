package app.actions;

import app.compose.lambda2.TwoArgFunction;
import app.continuation.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.result.UnitMapper;
import app2.UnitValue;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that sets both dismiss flags on AppPresentationCoordinator to TRUE. Nothing here
 * sets them back.
 */
public final class EnableFlagsAction extends SuspendLambda2 implements TwoArgFunction {

   public EnableFlagsAction(int arity, Continuation2 completion) {
      super(arity, completion);
   }

   public final Continuation2 create(Object scope, Continuation2 completion) {
      // Copies always get arity 2, whatever arity this instance was built with.
      return new EnableFlagsAction(2, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      EnableFlagsAction action = (EnableFlagsAction)this.create((CoroutineScope)scope, (Continuation2)completion);
      UnitValue unit = UnitValue.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      UnitMapper.throwIfFailure(result);
      AppPresentationCoordinator.mutableDismissFavorites.setValue(Boolean.TRUE);
      AppPresentationCoordinator.mutableDismissSky.setValue(Boolean.TRUE);
      return UnitValue.INSTANCE;
   }
}
