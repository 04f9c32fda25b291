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
 * Suspend wrapper that runs action once and returns Unit. The scope is only cast and never used.
 */
public final class InvokeAction extends SuspendLambda2 implements TwoArgFunction {
   public final Function0 action;


   public InvokeAction(Function0 action, Continuation2 completion) {
      super(2, completion);
      this.action = action;
   }

   public final Continuation2 create(Object scope, Continuation2 completion) {
      return new InvokeAction(this.action, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      InvokeAction invokeAction = (InvokeAction)this.create((CoroutineScope)scope, (Continuation2)completion);
      UnitValue unit = UnitValue.INSTANCE;
      invokeAction.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      UnitMapper.throwIfFailure(result);
      // Any exception thrown by action propagates to the caller of invoke.
      this.action.invoke();
      return UnitValue.INSTANCE;
   }
}
