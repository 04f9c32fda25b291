/*
 * Advances AccountState's timer by one step. When counting is on, it adds one to elapsedSeconds
 * and refreshes running. It then always recomputes progress as a fraction clamped to 0..1 and
 * formats the elapsed time, capped at totalSeconds, as minutes and seconds. Each invoke runs
 * exactly one step, so the caller sets the pace by how often it invokes.
 */
package app.valrevik;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountState viewModel;

   public ProgressCoroutine(AccountState viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ProgressCoroutine coroutine = new ProgressCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ProgressCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AccountState vm = this.viewModel;
      if (vm.counting) {
         int n = vm.elapsedSeconds;
         ++n;
         vm.elapsedSeconds = n;
         // running stays true while elapsed is at or below total. With totalSeconds 90, going from
         // 89 to 90 keeps it true, and 91 sets it false.
         Boolean b = vm.totalSeconds >= n;
         vm.running.setValue(b);
      }
      float p;
      int n = vm.totalSeconds;
      // Guards the division. With totalSeconds 0 the float ratio would be NaN or infinite, so
      // progress is set to 0 instead.
      if (n == 0) {
         p = 0.0F;
      } else {
         int n1 = vm.elapsedSeconds;
         // Example: 45 of 90 gives 0.5, and 120 of 90 is clamped to 1.0.
         p = Math.min((float) n1 / (float) n, 1.0f);
      }
      vm.progress.setValue(p);
      long seconds = Long.min(vm.elapsedSeconds, vm.totalSeconds);
      // Only minutes and seconds are shown, and minutes wrap at 60. For example, 45 gives "00m
      // 45s", and 3725 gives "02m 05s" because the hour is dropped.
      Object text = String.format("%02dm %02ds", new Object[] { seconds / 60 % 60, seconds % 60 });
      vm.elapsedTime.setValue(text);
      return Unit.INSTANCE;
   }
}
