/*
 * Reports a true/false outcome to DeviceNameViewModel. Each run wraps ContentLists.Ok or
 * ContentLists.NOk, picked from success, in a OneShot and posts it to resultLiveData. invoke
 * rebuilds the lambda through create with the same view model and flag and runs it at once with
 * Unit as the resume value.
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

public final class PostResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final DeviceNameViewModel viewModel;

   /**
    * Fixed when the lambda is built. True posts Ok and false posts NOk, so one instance posts the
    * same value on every run.
    */
   public final boolean success;

   public PostResultCoroutine(DeviceNameViewModel viewModel, boolean success, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.success = success;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      PostResultCoroutine coroutine = new PostResultCoroutine(this.viewModel, this.success, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((PostResultCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // The value goes out with postValue, so it reaches observers later rather than during this
      // call.
      this.viewModel.resultLiveData.postValue(new OneShot(this.success ? ContentLists.Ok : ContentLists.NOk));
      return Unit.INSTANCE;
   }
}
