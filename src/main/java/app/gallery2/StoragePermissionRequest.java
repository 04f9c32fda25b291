/*
 * Coroutine body that records a gallery screen view, then requests read access to images through
 * the captured launcher if the context lacks it. The permission name depends on the device's API
 * level, and the body completes without suspending.
 */
package app.gallery2;

import android.content.Context;
import android.os.Build;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StoragePermissionRequest extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Context context;
  public final ManagedActivityResultLauncher permissionLauncher;
  
   public StoragePermissionRequest(final Context context, final ManagedActivityResultLauncher permissionLauncher, final Continuation c) {
    super(2, c);
    this.context = context;
    this.permissionLauncher = permissionLauncher;
  }
  
  @Override
  public final Continuation create(final Object obj, final Continuation c) {
    // A fresh instance is made for each start, carrying only the context and the launcher.
    return (Continuation)new StoragePermissionRequest(this.context, this.permissionLauncher, c);
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    return ((StoragePermissionRequest)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
  }
  
  @Override
   public final Object invokeSuspend( final Object $result) {
    final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure($result);
    // The screen event is sent on every run, before the permission check and regardless of its
    // result.
    AnalyticsTracker.trackScreen((AnalyticsTracker)AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.GALLERY);
    String permission;
    // Android 13 replaced the storage permission with a per-media-type one.
    if (Build.VERSION.SDK_INT < 33) {
      permission = "android.permission.READ_EXTERNAL_STORAGE";
    }
    else {
      permission = "android.permission.READ_MEDIA_IMAGES";
    }
    // 0 means granted. For example, on API 32 with READ_EXTERNAL_STORAGE already granted nothing
    // is launched, while on API 33 without READ_MEDIA_IMAGES the launcher asks for it.
    if (ContextCompat.checkSelfPermission(this.context, permission) != 0) {
      this.permissionLauncher.launch(permission);
    }
    return Unit.INSTANCE;
  }
  
}
