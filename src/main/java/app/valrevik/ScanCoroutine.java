/*
 * Passes the view model's fullName, pendingName and lastMode to TelescopeCommands.configureWifi. A
 * SettingsActionHandler built from the view model and the constant 6 is the last argument. The
 * TelescopeCommands comes from ModifierExtensions, given the resume value. invoke creates a fresh
 * copy through create and runs it with Unit as the resume value.
 */
package app.valrevik;

import app.common.ModifierExtensions;
import app.discovery.TelescopeCommands;
import app.settings.ui.SettingsActionHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The only captured state. create passes it on, so each copy configures from the same view
    * model.
    */
   public final DeviceNameViewModel viewModel;

   public ScanCoroutine(DeviceNameViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ScanCoroutine coroutine = new ScanCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ScanCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      TelescopeCommands c = ModifierExtensions.telescopeCommands(result);
      DeviceNameViewModel vm = this.viewModel;
      // All three fields are read at run time, not when the lambda is built, so their values at
      // invoke time are what configureWifi receives.
      c.configureWifi(vm.fullName, vm.pendingName, vm.lastMode, new SettingsActionHandler(vm, 6));
      return Unit.INSTANCE;
   }
}
