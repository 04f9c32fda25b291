/*
 * Coroutine body that, on API 33 and later, asks for the notification posting permission through
 * the given result launcher when the activity does not hold it yet. It runs to completion without
 * suspending. create rebinds the captured activity and launcher to a new continuation, and invoke
 * runs that fresh copy.
 */
package app.ui.navigation;

import android.os.Build;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import com.fentavel.valrevik.ui.main.view.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class NotificationPermissionJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;

    public final ManagedActivityResultLauncher launcher;

    public NotificationPermissionJob(
            MainActivity activity,
            ManagedActivityResultLauncher launcher,
            Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override 
    public final Continuation create(Object object, Continuation continuation) {
        return new NotificationPermissionJob(activity, launcher, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        return ((NotificationPermissionJob)
                        create((CoroutineScope) object, (Continuation) object2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // Below API 33 posting notifications needs no runtime permission, so nothing is launched.
        if (Build.VERSION.SDK_INT >= 33) {
            // Any result other than 0 (PackageManager.PERMISSION_GRANTED) means not granted, so
            // the request is made only while the permission is missing; the launcher's registered
            // callback receives the user's answer.
            if (ContextCompat.checkSelfPermission(
                            activity, "android.permission.POST_NOTIFICATIONS")
                    != 0) {
                launcher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        return Unit.INSTANCE;
    }
}
