/*
 * Sends a science command built from AccountState.commandValue. It obtains a TelescopeCommands
 * from ModifierExtensions, passing the resume value, and calls sendScienceCommand with fixed other
 * arguments and an ActionHolder made from the view model. invoke builds a fresh copy through
 * create and runs it at once, so result is Unit on that path.
 */
package app.valrevik;

import app.common.ModifierExtensions;
import app.discovery.TelescopeCommands;
import app.observation.ActionHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RetryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AccountState viewModel;

   public RetryCoroutine(AccountState viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      RetryCoroutine coroutine = new RetryCoroutine(this.viewModel, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((RetryCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // This body has no ResultKt.throwOnFailure step, so the resume value goes straight to
      // ModifierExtensions.telescopeCommands.
      TelescopeCommands c = ModifierExtensions.telescopeCommands(result);
      AccountState vm = this.viewModel;
      ActionHolder callback = new ActionHolder(vm, 15);
      // commandValue is read when this line runs, so its value at invoke time is what gets sent.
      // The two zeros, the byte 2 and the empty string are the same on every call.
      c.sendScienceCommand(0, 0L, vm.commandValue, (byte) 2, "", callback);
      return Unit.INSTANCE;
   }
}
