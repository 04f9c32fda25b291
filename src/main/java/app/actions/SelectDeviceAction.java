/*
 * A coroutine body that copies a captured device into a mutable state, but only when the device is
 * non-null. `invoke` builds a copy bound to the given continuation and runs `invokeSuspend`
 * synchronously, returning Unit.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import device.UniDevice;
import kotlinx.coroutines.CoroutineScope;

public final class SelectDeviceAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final UniDevice device;
   public final MutableState selected;


   public SelectDeviceAction(UniDevice device, MutableState selected, Continuation completion) {
      super(2, completion);
      this.device = device;
      this.selected = selected;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new SelectDeviceAction(this.device, this.selected, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      SelectDeviceAction action = (SelectDeviceAction)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      UniDevice device = this.device;
      // A null device leaves the state untouched instead of clearing it. Example: with device A
      // already selected and this action built with null, the state still holds A afterwards.
      if (device != null) {
         this.selected.setValue(device);
      }

      return Unit.INSTANCE;
   }
}
