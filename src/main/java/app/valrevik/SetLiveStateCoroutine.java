/*
 * The flag is read when the body runs, so the value written reflects the ObsaLin at that moment,
 * not when the lambda was built. invoke creates the copy and runs its body at once with Unit as
 * the resume value. The body checks that value through ResultKt.throwOnFailure before writing with
 * setValue.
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
 * Copies the scope's enabled flag from an ObsaLin into viewModel.scopeEnabled. create rebuilds the
 * body with the same viewModel and state.
 */
public final class SetLiveStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountState viewModel;

   public final ObsaLin state;

   public SetLiveStateCoroutine(AccountState viewModel, ObsaLin state, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      SetLiveStateCoroutine coroutine = new SetLiveStateCoroutine(this.viewModel, this.state, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The cast throws ClassCastException if scope is not a CoroutineScope, even though create
      // does not use it.
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((SetLiveStateCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed Result as the resume value is rethrown here, before scopeEnabled is touched.
      ResultKt.throwOnFailure(result);
      this.viewModel.scopeEnabled.setValue(this.state.enabled);
      return Unit.INSTANCE;
   }
}
