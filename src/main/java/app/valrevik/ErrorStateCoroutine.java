/*
 * Puts the master-taken view model into its error state. Each run sets flagOne and flagTwo to true
 * and then posts MasterState.Error, wrapped in a OneShot, to masterTakenEvent. invoke builds a
 * fresh copy through create and runs its body straight away with Unit as the resume value, so
 * every call repeats the same three writes.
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

public final class ErrorStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MasterTakenViewModel viewModel;

   public ErrorStateCoroutine(MasterTakenViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ErrorStateCoroutine(this.viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The cast makes invoke throw ClassCastException if the first argument is not a
      // CoroutineScope. create itself ignores that argument and only carries viewModel over.
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ErrorStateCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      MasterTakenViewModel vm = this.viewModel;
      vm.flagOne.setValue(true);
      vm.flagTwo.setValue(true);
      // Both flags are written before the event is posted, so observers that read the flags while
      // handling the event find them already set.
      vm.masterTakenEvent.postValue(new OneShot(MasterState.Error));
      return Unit.INSTANCE;
   }
}
