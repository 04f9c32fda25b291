package app.gallery2;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * ACCESS_MEDIA_LOCATION is what lets the app read location metadata stored in the user's photos.
 */
public final class MediaLocationPermissionRequester extends la.i implements ta.m {
    public final Context context;
    public final ManagedActivityResultLauncher<String, Boolean> launcher;

    public MediaLocationPermissionRequester(Context context, ManagedActivityResultLauncher<String, Boolean> managedActivityResultLauncher, ja.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.launcher = managedActivityResultLauncher;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MediaLocationPermissionRequester) create((CoroutineScope) p1, (ja.d_2) p2)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
        return new MediaLocationPermissionRequester(this.context, this.launcher, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // A result other than 0 (PERMISSION_GRANTED) means the permission is missing, and only
        // then is the system prompt launched. The grant result arrives through the launcher's own
        // callback.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_MEDIA_LOCATION") != 0) {
            this.launcher.launch("android.permission.ACCESS_MEDIA_LOCATION");
        }
        return app2.G_2.a;
    }
}
