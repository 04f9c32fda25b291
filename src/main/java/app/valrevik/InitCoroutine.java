/*
 * Asks the telescope for its disk space. Each run creates a new TelescopeCommands and calls
 * sendGetDiskSpace on it, and no result is read back here. invoke makes a fresh instance through
 * create and runs its body immediately with Unit.
 */
package app.valrevik;

import app.discovery.TelescopeCommands;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public InitCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The arity here is fixed at 2 whatever this instance was built with, which matches the
      // two-argument invoke.
      InitCoroutine coroutine = new InitCoroutine(2, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((InitCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resume value is a failed Result. With Unit from invoke, it passes straight
      // through.
      ResultKt.throwOnFailure(result);
      TelescopeCommands teleCmd = new TelescopeCommands();
      teleCmd.sendGetDiskSpace();
      return Unit.INSTANCE;
   }
}
