/*
 * Fetches a text through ModifierExtensions.getString and hands it to a CallbackAdapter. Each run
 * looks up the same fixed id and calls listener.invoke with the result. invoke creates a fresh
 * copy through create that keeps the same listener, and runs it immediately with Unit as the
 * resume value.
 */
package app.valrevik;

import com.fentavel.valrevik.ValreVikApplication;

import app.common.ModifierExtensions;
import app.settings.ui.CallbackAdapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResourceNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Passed on by create, so every copy notifies this same listener.
    */
   public final CallbackAdapter listener;

   public ResourceNotifyCoroutine(CallbackAdapter listener, Continuation completion) {
      super(2, completion);
      this.listener = listener;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ResourceNotifyCoroutine coroutine = new ResourceNotifyCoroutine(this.listener, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((ResourceNotifyCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      ValreVikApplication application = ValreVikApplication.instance;
      // Both arguments are constants, so each run passes the listener whatever getString returns
      // for this id.
      String text = ModifierExtensions.getString(2131887275, "getString(...)");
      listener.invoke(text);
      return Unit.INSTANCE;
   }
}
