package app.gallery2;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.CoroutineSingletons;
import app.coroutine2.jvm.SuspendLambda2;
import app.media.PictureStore;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsInitTask extends SuspendLambda2 implements TwoArgFunction {
  
   public SettingsInitTask(final int n, final Continuation2 c) {
    super(n, c);
  }
  
  @Override
  public final Continuation2 create(final Object obj, final Continuation2 c) {
    // Always passes arity 2, whatever value of n this instance was given.
    return (Continuation2)new SettingsInitTask(2, c);
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    return ((SettingsInitTask)create((CoroutineScope)obj, (Continuation2)obj2)).invokeSuspend(UnitValue.INSTANCE);
  }
  
  @Override
   public final Object invokeSuspend( final Object $result) {
    final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    EvUtils.throwIfFailure($result);
    ((PictureStore) PictureStore.holder.get()).prefetch(true, true);
    return UnitValue.INSTANCE;
  }
  
}
