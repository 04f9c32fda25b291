/*
 * Refreshes an ActionHandler and then stores in versionSupported whether the ObsaLin's
 * ixranixLogicVersion compares at or above GeoStatus.V4_1. invoke makes a fresh copy through
 * create, keeping the handler and state, and runs it at once with Unit as the resume value.
 */
package app.valrevik;

import com.fentavel.unicore.core.ObsaLin;

import app.discovery.GeoStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VersionCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ActionHandler viewModel;

   public final ObsaLin state;

   public VersionCheckCoroutine(ActionHandler viewModel, ObsaLin state, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      VersionCheckCoroutine coroutine = new VersionCheckCoroutine(this.viewModel, this.state, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((VersionCheckCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      ActionHandler vm = this.viewModel;
      // refresh runs before the flag is written, so the versionSupported write always follows it
      // within one run.
      vm.refresh();
      // compareTo >= 0 counts V4_1 itself as supported, and only values ordering below it give
      // false. The version is read when the body runs, not when the lambda was built.
      vm.versionSupported.setValue(this.state.ixranixLogicVersion.compareTo(GeoStatus.V4_1) >= 0);
      return Unit.INSTANCE;
   }
}
