package AppScopes

import android.app.Notification
import android.os.Build

/** A foreground service's notification shows at once, not after the platform's grace delay. */
fun Notification.Builder.configureForForegroundService(): Notification.Builder =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE) else this
