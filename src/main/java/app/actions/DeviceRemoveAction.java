package app.actions;

import app.compose.lambda2.OneArgFunction;
import app.continuation.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.devices.DevicesStateStore;
import app.intrinsics.CoroutineSingletons;
import app.result.UnitMapper;
import app2.UnitValue;
import command.CommandService;
import device.UniDevice;
import kotlin.jvm.functions.Function0;

/**
 * Suspend action like the reset action, but it passes a ReloadContinuation and clears only
 * primaryDevice. currentTarget is left unchanged.
 */
public final class DeviceRemoveAction extends SuspendLambda2 implements OneArgFunction {
   public final DevicesStateStore store;
   public final Function0 onDone;
   public final CommandService messages;
   public final UniDevice device;


   public DeviceRemoveAction(DevicesStateStore store, UniDevice device, Function0 onDone, CommandService messages, Continuation2 completion) {
      super(1, completion);
      this.store = store;
      this.device = device;
      this.onDone = onDone;
      this.messages = messages;
   }

   public final Continuation2 create(Continuation2 completion) {
      return new DeviceRemoveAction(this.store, this.device, this.onDone, this.messages, completion);
   }

   /**
    * Always returns Unit, because the body runs to completion without suspending.
    */
   public final Object invoke(Object completion) {
      DeviceRemoveAction action = (DeviceRemoveAction)this.create((Continuation2)completion);
      UnitValue unit = UnitValue.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      UnitMapper.throwIfFailure(result);
      UniDevice device = this.device;
      ReloadContinuation reload = new ReloadContinuation(this.messages, null);
      // device must be non-null, since its name is read directly.
      this.store.updateDeviceByName(device.name, reload);
      AppPresentationCoordinator.primaryDevice = null;
      // onDone runs after primaryDevice is cleared, so it sees no primary device.
      this.onDone.invoke();
      return UnitValue.INSTANCE;
   }
}
