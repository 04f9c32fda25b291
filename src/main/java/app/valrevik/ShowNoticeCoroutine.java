/*
 * Posts a looked-up text to AccountViewModel.loginResult. Each run fetches a fixed id through
 * AppContext.getContext().getString and sends the result with postValue. invoke builds a fresh
 * copy through create with the same view model and runs it at once with Unit. ShowWarningCoroutine
 * does the same writes with the same id, so observers cannot tell the two apart by the posted
 * value.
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

public final class ShowNoticeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountViewModel viewModel;

   public ShowNoticeCoroutine(AccountViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ShowNoticeCoroutine coroutine = new ShowNoticeCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ShowNoticeCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows when resumed with a failed Result, so nothing is posted on that path.
      ResultKt.throwOnFailure(result);
      MutableLiveData liveData = this.viewModel.loginResult;
      ValreVikApplication application = ValreVikApplication.instance;
      // LiveData.postValue may be called from any thread and hands the value to the main thread.
      // If another post lands before delivery, only the later value reaches observers.
      liveData.postValue(AppContext.getContext().getString(2131887275));
      return Unit.INSTANCE;
   }
}
