/*
 * Coroutine body that asks the shared PictureStore to prefetch, passing true for both arguments,
 * and finishes in one step.
 */
package app.gallery2;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.media.PictureStore;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SettingsInitTask extends SuspendLambda implements Function2<Object, Object, Object> {
  
   public SettingsInitTask(final int n, final Continuation c) {
    super(n, c);
  }
  
  @Override
  public final Continuation create(final Object obj, final Continuation c) {
    // Always passes arity 2 to the new instance, whatever value the original constructor received,
    // and ignores the receiver argument.
    return (Continuation)new SettingsInitTask(2, c);
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    return ((SettingsInitTask)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
   public final Object invokeSuspend( final Object $result) {
    final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure($result);
    ((PictureStore) PictureStore.holder.get()).prefetch(true, true);
    return Unit.INSTANCE;
  }
  
}
