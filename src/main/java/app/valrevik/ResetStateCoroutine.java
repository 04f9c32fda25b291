/*
 * Returns the account screen to Idle content and posts a one-shot ScanRecord2.Error to
 * resultEvent. The content change is written before the event is posted. invoke builds a fresh
 * copy through create with the same view model and runs it at once with Unit as the resume value.
 */
package app.valrevik;

import app.onboarding2.OneShot;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountState viewModel;

   public ResetStateCoroutine(AccountState viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ResetStateCoroutine coroutine = new ResetStateCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ResetStateCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AccountState vm = this.viewModel;
      // ResultCoroutine moves content to Error on failure, but this path moves it to Idle while
      // still reporting ScanRecord2.Error.
      vm.content.setValue(AccountScreenContent.Idle);
      vm.resultEvent.postValue(new OneShot(ScanRecord2.Error));
      return Unit.INSTANCE;
   }
}
