/*
 * Runs as a coroutine body that requests the media location runtime permission only when it is not
 * already granted. It checks the current grant with ContextCompat and starts the launcher's
 * permission request only when the permission is missing. The Boolean grant result comes back
 * through the launcher's own callback, not through this coroutine, which returns Unit straight
 * away either way.
 */
package app.gallery2;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;


import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class MediaLocationPermissionRequester extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    /**
     * A launcher with String input and Boolean output, where the input is the permission name and
     * the output is the grant result.
     */
    public final ManagedActivityResultLauncher<String, Boolean> launcher;

    public MediaLocationPermissionRequester(Context context, ManagedActivityResultLauncher<String, Boolean> managedActivityResultLauncher, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.launcher = managedActivityResultLauncher;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MediaLocationPermissionRequester) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy keeps the same context and launcher, so every run checks and requests against
        // the same pair.
        return new MediaLocationPermissionRequester(this.context, this.launcher, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held. Any
        // other value, such as -1 for denied, leads to the request, so an app that already holds
        // the permission never sees a prompt.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_MEDIA_LOCATION") != 0) {
            this.launcher.launch("android.permission.ACCESS_MEDIA_LOCATION");
        }
        return kotlin.Unit.INSTANCE;
    }
}
