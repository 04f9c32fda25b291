/*
 * Logs a warning when a Play services task fails: kind 0 reports a failed activity-recognition
 * subscription, after which the coreMotion vote stays Unknown, and any other kind does nothing.
 */
package app.motion

import app.filelog.LogCategory
import app.logging.MapHelpers
import com.google.android.gms.tasks.OnFailureListener

class FailureHandler(val kind: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                MapHelpers.logWarning(
                    "[UniStopDetector] activity recognition subscription failed: ${exception.message} — coreMotion vote will stay Unknown",
                    LogCategory.EnvisionFollowMode
                )
            }
            else -> {
            }
        }
    }
}
