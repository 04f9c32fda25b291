/*
 * Coroutine body that registers a new AnalyticsLogger, built from the cache loader with kind 0, as
 * an observer of the whole process lifecycle. It then completes without suspending.
 */
package app.retry;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LifecycleObserverInit extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CacheLoader owner;

   public LifecycleObserverInit(CacheLoader owner, Continuation completion) {
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LifecycleObserverInit(this.owner, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LifecycleObserverInit)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // ProcessLifecycleOwner gives one lifecycle for the app process, and Lifecycle.addObserver
      // on it must run on the main thread.
      Lifecycle lifecycle = ProcessLifecycleOwner.Companion.get().getLifecycle();
      LifecycleObserver observer = new AnalyticsLogger(this.owner, 0);
      // Each run adds another observer, so starting this coroutine twice registers two loggers. A
      // newly added observer is also moved up to the lifecycle's current state.
      lifecycle.addObserver(observer);
      return Unit.INSTANCE;
   }
}
