package app.gallery2;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.jvm.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Requests ACCESS_MEDIA_LOCATION only when it is not already granted. Each run gets a fresh
 * instance with the same context and launcher.
 */
public final class MediaLocationPermissionRequest extends SuspendLambda2 implements TwoArgFunction {
  public final Context context;
  public final ManagedActivityResultLauncher launcher;
  
  public MediaLocationPermissionRequest(final Context context, final ManagedActivityResultLauncher launcher, final Continuation2 c) {
    super(2, c);
    this.context = context;
    this.launcher = launcher;
  }
  
  @Override
  public final Continuation2 create(final Object obj, final Continuation2 c) {
    return (Continuation2)new MediaLocationPermissionRequest(this.context, this.launcher, c);
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    return ((MediaLocationPermissionRequest)create((CoroutineScope)obj, (Continuation2)obj2)).invokeSuspend(UnitValue.INSTANCE);
  }
  
  @Override
   public final Object invokeSuspend( final Object $result) {
    // Rethrows a failed resume result before the permission check.
    EvUtils.throwIfFailure($result);
    // A non-zero result means the permission is not granted. The user's answer arrives through the
    // launcher's callback.
    if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_MEDIA_LOCATION") != 0) {
      this.launcher.launch("android.permission.ACCESS_MEDIA_LOCATION");
    }
    return UnitValue.INSTANCE;
  }
  
}
