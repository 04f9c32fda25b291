/*
 * Sets the view model's flagOne and flagTwo to true and posts a one-shot MasterState to
 * masterTakenEvent, chosen from key. invoke builds a fresh copy through create that keeps both key
 * and viewModel, then runs it at once with Unit. As a result, every run of one instance posts the
 * same state.
 */
package app.valrevik;

import app.onboarding2.OneShot;
import valrevik.MasterState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MasterTakeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Decides the posted state. Null gives MasterState.MasterTaken, and any non-null value,
    * including an empty string, gives MasterState.Error.
    */
   public final String key;

   public final MasterTakenViewModel viewModel;

   public MasterTakeCoroutine(MasterTakenViewModel viewModel, Continuation completion, String key) {
      super(2, completion);
      this.viewModel = viewModel;
      this.key = key;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      MasterTakeCoroutine coroutine = new MasterTakeCoroutine(this.viewModel, completion, this.key);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((MasterTakeCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      MasterTakenViewModel viewModel = this.viewModel;
      viewModel.flagOne.setValue(true);
      viewModel.flagTwo.setValue(true);
      // Worked case: key "x" yields OneShot(MasterState.Error), and key null yields
      // OneShot(MasterState.MasterTaken). The flags are set to true in both cases.
      viewModel.masterTakenEvent.postValue(new OneShot(this.key == null ? MasterState.MasterTaken : MasterState.Error));
      return Unit.INSTANCE;
   }
}
