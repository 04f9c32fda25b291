package app.actions;

import app.compose.lambda2.TwoArgFunction;
import app.continuation.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.result.UnitMapper;
import app2.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that clears the primary device and current target, then calls onDone. The scope
 * argument is not used by the body.
 */
public final class ClearStatesAction extends SuspendLambda2 implements TwoArgFunction {
   public final Function0 onDone;


   public ClearStatesAction(Function0 onDone, Continuation2 completion) {
      super(2, completion);
      this.onDone = onDone;
   }

   public final Continuation2 create(Object scope, Continuation2 completion) {
      return new ClearStatesAction(this.onDone, completion);
   }

   /**
    * scope must be a CoroutineScope or the cast throws. The result is always Unit.
    */
   public final Object invoke(Object scope, Object completion) {
      ClearStatesAction action = (ClearStatesAction)this.create((CoroutineScope)scope, (Continuation2)completion);
      UnitValue unit = UnitValue.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      UnitMapper.throwIfFailure(result);
      AppPresentationCoordinator.primaryDevice = null;
      AppPresentationCoordinator.currentTarget = null;
      // onDone runs only after both fields are cleared.
      this.onDone.invoke();
      return UnitValue.INSTANCE;
   }
}
