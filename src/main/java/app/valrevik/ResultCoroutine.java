/*
 * Finishes an operation whose outcome is a CaptureResult. It first clears the timer outputs on
 * AccountState (progress 0, running false, elapsed text reset). It then posts a one-shot
 * ScanRecord2 event and sets the screen content from the result. invoke builds a fresh copy
 * through create carrying the same view model, result and duration, and runs it at once with Unit
 * as the resume value.
 */
package app.valrevik;

import app.discovery.CaptureResult;
import app.onboarding2.OneShot;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountState viewModel;

   public final CaptureResult result;

   public final String duration;

   public ResultCoroutine(AccountState viewModel, CaptureResult result, String duration, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.result = result;
      this.duration = duration;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      CaptureResult c = this.result;
      String s = this.duration;
      ResultCoroutine coroutine = new ResultCoroutine(this.viewModel, c, s, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ResultCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      AccountState vm = this.viewModel;
      // The resets come before the branch, so the timer shows its empty state on both success and
      // failure.
      vm.progress.setValue(new Float(0.0F));
      vm.running.setValue(false);
      vm.elapsedTime.setValue("00m00s");
      CaptureResult r = this.result;
      // Only CaptureResult.Ok counts as success. Any other value, including null, takes the error
      // branch and sets both ScanRecord2.Error and AccountScreenContent.Error.
      if (r == CaptureResult.Ok) {
         vm.resultEvent.postValue(new OneShot(ScanRecord2.Success));
         vm.content.setValue(AccountScreenContent.Done);
      } else {
         vm.resultEvent.postValue(new OneShot(ScanRecord2.Error));
         vm.content.setValue(AccountScreenContent.Error);
      }
      return Unit.INSTANCE;
   }
}
