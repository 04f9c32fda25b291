package app.ui.navigation;

import android.os.Build;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lambda.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import com.fentavel.valrevik.ui.main.view.MainActivity;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationPermissionJob extends SuspendLambda2 implements TwoArgFunction {

    public final MainActivity activity;

    public final ManagedActivityResultLauncher launcher;

    public NotificationPermissionJob(
            MainActivity activity,
            ManagedActivityResultLauncher launcher,
            Continuation2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override 
    public final Continuation2 create(Object object, Continuation2 continuation) {
        return new NotificationPermissionJob(activity, launcher, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        return ((NotificationPermissionJob)
                        create((CoroutineScope) object, (Continuation2) object2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(object);
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions need no
        // request.
        if (Build.VERSION.SDK_INT >= 33) {
            // 0 is PackageManager.PERMISSION_GRANTED, so the request runs only while permission is
            // not yet granted. The result goes to the callback the launcher was registered with.
            if (ContextCompat.checkSelfPermission(
                            activity, "android.permission.POST_NOTIFICATIONS")
                    != 0) {
                launcher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        return UnitValue.INSTANCE;
    }
}
