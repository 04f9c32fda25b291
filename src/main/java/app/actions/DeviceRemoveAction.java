/*
 * A one-argument coroutine body that updates the stored device with the same name as `device`,
 * clears the coordinator's `primaryDevice`, then runs `onDone`. The update uses a
 * ReloadContinuation built on the command service. `invoke` copies the lambda for the given
 * continuation and runs `invokeSuspend` at once. There is no suspension point, so all three steps
 * finish before `invoke` returns.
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

public final class DeviceRemoveAction extends SuspendLambda implements Function1<Object, Object> {
   public final DevicesStateStore store;
   public final Function0 onDone;
   public final CommandService messages;
   public final UniDevice device;


   public DeviceRemoveAction(DevicesStateStore store, UniDevice device, Function0 onDone, CommandService messages, Continuation completion) {
      super(1, completion);
      this.store = store;
      this.device = device;
      this.onDone = onDone;
      this.messages = messages;
   }

   public final Continuation create(Continuation completion) {
      return new DeviceRemoveAction(this.store, this.device, this.onDone, this.messages, completion);
   }

   public final Object invoke(Object completion) {
      DeviceRemoveAction action = (DeviceRemoveAction)this.create((Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      UniDevice device = this.device;
      // The ReloadContinuation gets the command service and a null completion.
      ReloadContinuation reload = new ReloadContinuation(this.messages, null);
      // The store is addressed by the device's `name` field, not by the object itself.
      this.store.updateDeviceByName(device.name, reload);
      // Only `primaryDevice` is cleared here. `currentTarget` keeps its value, unlike in the reset
      // and clear actions.
      AppPresentationCoordinator.primaryDevice = null;
      this.onDone.invoke();
      return Unit.INSTANCE;
   }
}
