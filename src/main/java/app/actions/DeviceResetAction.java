/*
 * A one-argument coroutine body that updates the stored device with the same name as `device`
 * using a RefreshContinuation. It then clears both `primaryDevice` and `currentTarget` on the
 * coordinator and runs `onDone`. `invoke` copies the lambda for the given continuation and runs
 * `invokeSuspend` directly, with no suspension point.
 */
package app.actions;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.devices.DevicesStateStore;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import command.CommandService;
import device.UniDevice;
import kotlin.jvm.functions.Function0;

public final class DeviceResetAction extends SuspendLambda implements Function1<Object, Object> {
   public final Function0 onDone;
   public final DevicesStateStore store;
   public final CommandService messages;
   public final UniDevice device;


   public DeviceResetAction(DevicesStateStore store, UniDevice device, Function0 onDone, CommandService messages, Continuation completion) {
      super(1, completion);
      this.store = store;
      this.device = device;
      this.onDone = onDone;
      this.messages = messages;
   }

   public final Continuation create(Continuation completion) {
      return new DeviceResetAction(this.store, this.device, this.onDone, this.messages, completion);
   }

   public final Object invoke(Object completion) {
      DeviceResetAction action = (DeviceResetAction)this.create((Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      UniDevice device = this.device;
      // The RefreshContinuation gets the command service and a null completion, the same shape as
      // the remove action's reload.
      RefreshContinuation refresh = new RefreshContinuation(this.messages, null);
      this.store.updateDeviceByName(device.name, refresh);
      // Both coordinator fields are cleared before `onDone`, as in ClearStatesAction, so the
      // callback sees no device and no target.
      AppPresentationCoordinator.primaryDevice = null;
      AppPresentationCoordinator.currentTarget = null;
      this.onDone.invoke();
      return Unit.INSTANCE;
   }
}
