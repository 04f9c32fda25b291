package app.telescope

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

/**
 * Watches the app's activities while the system Wi-Fi chooser is up: the chooser pauses the app,
 * and when the app comes back without the network having been joined within [GRACE_MS], the user
 * closed the chooser and the request ends as cancelled.
 */
class WifiPopupLifecycleCallbacks(
    private val timeoutJob: Ref.ObjectRef<Job>,
    private val owner: TelescopeConnection,
    private val continuation: CancellableContinuation<WifiRequestResult>,
) : Application.ActivityLifecycleCallbacks {

    private var popupShown = false

    override fun onActivityPaused(activity: Activity) {
        popupShown = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (!popupShown) return
        popupShown = false
        Handler(Looper.getMainLooper()).postDelayed({
            if (continuation.isActive) {
                timeoutJob.element?.cancel()
                activity.application.unregisterActivityLifecycleCallbacks(this)
                continuation.resume(WifiRequestResult(WifiRequestOutcome.CANCELLED, 0L))
            }
        }, GRACE_MS)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /** How long the system chooser may stay up before the request gives up. */
        const val TIMEOUT_MS = 120_000L

        /** How long after the app comes back a late join still counts. */
        const val GRACE_MS = 2_000L
    }
}
