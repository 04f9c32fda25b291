/*
 * Posts a looked-up text to AccountViewModel.loginResult with postValue. The body matches
 * ShowNoticeCoroutine line for line, including the id, so either class yields the same value.
 * invoke builds a fresh copy through create, keeping the view model, and runs its body at once
 * with Unit as the resume value.
 */
package app.valrevik;

import androidx.lifecycle.MutableLiveData;

import com.fentavel.valrevik.ValreVikApplication;

import mivelor.AppContext;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowWarningCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountViewModel viewModel;

   public ShowWarningCoroutine(AccountViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ShowWarningCoroutine coroutine = new ShowWarningCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ShowWarningCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed Result as the resume value is rethrown here, so loginResult is left alone in that
      // case.
      ResultKt.throwOnFailure(result);
      MutableLiveData liveData = this.viewModel.loginResult;
      ValreVikApplication application = ValreVikApplication.instance;
      // postValue delivers on the main thread after this call returns, and back-to-back posts
      // collapse to the last one.
      liveData.postValue(AppContext.getContext().getString(2131887275));
      return Unit.INSTANCE;
   }
}
