package app.actions;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.continuation.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.result.UnitMapper;
import app2.UnitValue;
import device.UniDevice;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that writes device into selected.
 */
public final class SelectDeviceAction extends SuspendLambda2 implements TwoArgFunction {
   public final UniDevice device;
   public final MutableState selected;


   public SelectDeviceAction(UniDevice device, MutableState selected, Continuation2 completion) {
      super(2, completion);
      this.device = device;
      this.selected = selected;
   }

   public final Continuation2 create(Object scope, Continuation2 completion) {
      return new SelectDeviceAction(this.device, this.selected, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      SelectDeviceAction action = (SelectDeviceAction)this.create((CoroutineScope)scope, (Continuation2)completion);
      UnitValue unit = UnitValue.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      UnitMapper.throwIfFailure(result);
      UniDevice device = this.device;
      // A null device leaves the previous selection in place rather than clearing it.
      if (device != null) {
         CoroutineScope scope = PresentationContentKt.scope;
         this.selected.setValue(device);
      }

      return UnitValue.INSTANCE;
   }
}
