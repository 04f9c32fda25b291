/*
 * Hands the view model's getApplication value, together with fullName and pendingName, to
 * RangeUtils.store when run. invoke builds a fresh copy through create with the same view model
 * and runs it at once with Unit, after ResultKt.throwOnFailure has checked the resume value.
 */
package app.valrevik;

import java.util.List;

import app.location2.NetworkMonitor;
import app.util.RangeUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final DeviceNameViewModel viewModel;

   public StartSessionCoroutine(DeviceNameViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      StartSessionCoroutine coroutine = new StartSessionCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((StartSessionCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      List servers = NetworkMonitor.NTP_SERVERS;
      DeviceNameViewModel vm = this.viewModel;
      // Both names are read at run time, so the values of fullName and pendingName when invoke
      // runs are the ones passed to store.
      RangeUtils.store(vm.getApplication(), vm.fullName, vm.pendingName);
      return Unit.INSTANCE;
   }
}
