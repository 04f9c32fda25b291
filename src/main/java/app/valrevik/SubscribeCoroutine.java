/*
 * Sends an identify request for topic through TelescopeCommands.sendIdentify, with a ScopeCallback
 * built from the constant 22, the coroutine scope and the view model. create is the step that
 * records the scope in the new copy. invokeSuspend therefore relies on running on an instance made
 * by create, as invoke does, and an instance built only by the constructor has scope null.
 */
package app.valrevik;

import app.callbacks.ScopeCallback;
import app.common.ModifierExtensions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SubscribeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // The coroutine scope this lambda was created with.
   public Object scope;

   public final String topic;

   public final MasterTakenViewModel viewModel;

   public SubscribeCoroutine(MasterTakenViewModel viewModel, Continuation completion, String topic) {
      super(2, completion);
      this.topic = topic;
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String t = this.topic;
      MasterTakenViewModel vm = this.viewModel;
      SubscribeCoroutine coroutine = new SubscribeCoroutine(vm, completion, t);
      // This is the value invokeSuspend later casts back. invoke has already cast it to
      // CoroutineScope before calling create, so on that path it is a CoroutineScope.
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Object coroutine = this.create((CoroutineScope) scope, (Continuation) completion);
      Unit u = Unit.INSTANCE;
      ((SubscribeCoroutine) coroutine).invokeSuspend(u);
      return u;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Read first so the ScopeCallback for this run captures the scope stored by create.
      CoroutineScope cs = (CoroutineScope) this.scope;
      CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ModifierExtensions.telescopeCommands(result).sendIdentify(this.topic, new ScopeCallback(22, cs, this.viewModel));
      return Unit.INSTANCE;
   }
}
