/*
 * Each run reads state.enabled at that moment and writes it with setValue. Later changes in the
 * ObsaLin therefore reach ready only when the lambda runs again. invoke makes a fresh copy through
 * create, keeping the same view model and state, and runs it at once with Unit as the resume
 * value.
 */
package app.valrevik;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Mirrors ObsaLin.enabled into DeviceNameViewModel.ready.
 */
public final class ModelSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final DeviceNameViewModel viewModel;

   /**
    * Read only inside invokeSuspend. The value written is the enabled field as it stands when the
    * body runs, not when this object was built.
    */
   public final ObsaLin state;

   public ModelSyncCoroutine(DeviceNameViewModel viewModel, ObsaLin state, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ModelSyncCoroutine coroutine = new ModelSyncCoroutine(this.viewModel, this.state, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ModelSyncCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      DeviceNameViewModel vm = this.viewModel;
      // Rethrowing by throwOnFailure happens first, so a failed resume value leaves ready
      // untouched.
      vm.ready.setValue(this.state.enabled);
      return Unit.INSTANCE;
   }
}
