package app.gallery2;

import android.content.Context;
import android.os.Build;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.CoroutineSingletons;
import app.coroutine2.jvm.SuspendLambda2;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that logs the gallery screen view and then requests image read access if it is
 * missing. It never suspends.
 */
public final class StoragePermissionRequest extends SuspendLambda2 implements TwoArgFunction {
  public final Context context;
  public final ManagedActivityResultLauncher permissionLauncher;
  
   public StoragePermissionRequest(final Context context, final ManagedActivityResultLauncher permissionLauncher, final Continuation2 c) {
    super(2, c);
    this.context = context;
    this.permissionLauncher = permissionLauncher;
  }
  
  @Override
  public final Continuation2 create(final Object obj, final Continuation2 c) {
    // Each run gets a fresh instance that carries the same context and launcher.
    return (Continuation2)new StoragePermissionRequest(this.context, this.permissionLauncher, c);
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    return ((StoragePermissionRequest)create((CoroutineScope)obj, (Continuation2)obj2)).invokeSuspend(UnitValue.INSTANCE);
  }
  
  @Override
   public final Object invokeSuspend( final Object $result) {
    final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows a failed resume result before any work is done.
    EvUtils.throwIfFailure($result);
    AnalyticsTracker.trackScreen((AnalyticsTracker)AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.GALLERY);
    String permission;
    // Android 13 replaced the storage permission with a per-media-type one.
    if (Build.VERSION.SDK_INT < 33) {
      permission = "android.permission.READ_EXTERNAL_STORAGE";
    }
    else {
      permission = "android.permission.READ_MEDIA_IMAGES";
    }
    // 0 is PackageManager.PERMISSION_GRANTED. Any other result launches the request, and the
    // answer arrives through the launcher's callback.
    if (ContextCompat.checkSelfPermission(this.context, permission) != 0) {
      this.permissionLauncher.launch(permission);
    }
    return UnitValue.INSTANCE;
  }
  
}
