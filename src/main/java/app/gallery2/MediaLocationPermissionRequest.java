/*
 * Coroutine body that requests the media location permission through the captured launcher when
 * the context does not already hold it. It finishes in one step without suspending.
 */
package app.gallery2;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class MediaLocationPermissionRequest extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Context context;
  public final ManagedActivityResultLauncher launcher;
  
  public MediaLocationPermissionRequest(final Context context, final ManagedActivityResultLauncher launcher, final Continuation c) {
    super(2, c);
    this.context = context;
    this.launcher = launcher;
  }
  
  @Override
  public final Continuation create(final Object obj, final Continuation c) {
    // Each start makes a fresh instance bound to the new continuation. The receiver argument is
    // ignored; only the context and launcher are carried over.
    return (Continuation)new MediaLocationPermissionRequest(this.context, this.launcher, c);
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    return ((MediaLocationPermissionRequest)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
   public final Object invokeSuspend( final Object $result) {
    ResultKt.throwOnFailure($result);
    // checkSelfPermission returns 0 for a granted permission, so the launcher runs only when the
    // permission is not granted.
    if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_MEDIA_LOCATION") != 0) {
      this.launcher.launch("android.permission.ACCESS_MEDIA_LOCATION");
    }
    return Unit.INSTANCE;
  }
  
}
