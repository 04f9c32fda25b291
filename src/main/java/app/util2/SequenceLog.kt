package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.data.geo.UniLocation
import app.startup.ContextFlowCollector
import java.util.Locale
import app.filelog.LogCategory
import com.google.firebase.messaging.FirebaseMessaging
import geo.DistanceCalculator
import geo.GeoFix
import geo.GeoMove

// The sequence log and the AppUtils class, moved out of AppUtils.kt: the rest of that file uses
// classes that no file holds yet, and these are what the app's callers reach.
fun logDebug(message: String) {
    logWithElapsed(message)
}

fun logVerbose(message: String) {
    logWithElapsed(message)
}

fun logInfo(message: String) {
    logWithElapsed(message)
}

@Volatile
var sequenceStartMillis: Long = 0L

@Volatile
var lastStep: Int = -1

@Volatile
var lastTimestamp: Long = 0L

@Volatile
var lastMark: Long = -1L

@Volatile
var eventCount: Int = 0

fun startSequence(tag: String) {
    sequenceStartMillis = android.os.SystemClock.elapsedRealtime()
    lastStep = -1
    lastTimestamp = 0L
    lastMark = -1L
    eventCount = 0
    logInfo("======== SEQUENCE START ($tag) ========")
}

/**
 * False until startSequence has run, then true for 20 minutes (1,200,000 ms) of elapsed realtime.
 */
fun isSequenceRecent(): Boolean = sequenceStartMillis != 0L && android.os.SystemClock.elapsedRealtime() - sequenceStartMillis < 20 * 60 * 1_000

fun logWithElapsed(message: String) {
    val elapsedMs = android.os.SystemClock.elapsedRealtime()
    if (sequenceStartMillis != 0L) {
        val deltaSeconds = (elapsedMs - sequenceStartMillis) / 1_000.0
        String.format(Locale.US, "T+%9.3fs", deltaSeconds)
    }
    android.os.Process.myPid()
}

/**
 * AppUtils is an abstract class that provides utility methods for performing various operations.
 */
abstract class AppUtils {

    abstract fun post(r: Runnable)

    abstract fun postDelayed(r: Runnable, delay: Long)

    companion object {
        fun elapsedRealtime(): Long = android.os.SystemClock.elapsedRealtime()

        fun computeDistance(calculator: DistanceCalculator, old: GeoFix, new: GeoFix): GeoMove = calculator.computeDistance(old, new)
        /** The same distance in the two-fix form that the follow-mode fix collector calls. */
        fun computeDistance(old: GeoFix, new: GeoFix): GeoMove = UniLocation.computeDistance(old, new)

        fun formatTransferRate(bytes: Long, timestamp: Long): String {
            if (timestamp <= 0) return "n/a"
            // timestamp is a duration in ms. For example, 2,097,152 bytes in 1,000 ms give "2.00
            // MB/s", and 512,000 bytes in 1,000 ms give "500 KB/s".
            val bytesPerSecond = bytes * 1_000.0 / timestamp
            return if (bytesPerSecond >= 1024 * 1024) {
                String.format(Locale.US, "%.2f MB/s", bytesPerSecond / (1024 * 1024))
            } else {
                String.format(Locale.US, "%.0f KB/s", bytesPerSecond / 1024)
            }
        }

        fun formatFileSize(bytes: Long): String = when {
            // For example, 1,572,864 bytes give "1.5 MB" and 1,536 give "2 KB".
            bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
            bytes >= 1024 -> String.format(Locale.US, "%.0f KB", bytes / 1024.0)
            else -> "$bytes B"
        }

        /**
         * Reads the saved notification preferences (true when unset) and requests the messaging
         * token; once it is ready the chosen topics are subscribed (TopicSubscriber, mode 1), which
         * then calls [onComplete] with true. A failed token request calls it with false.
         */
        fun subscribeNotificationTopics(
            context: android.content.Context,
            onComplete: (Boolean) -> Unit,
        ) {
            val sp = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
            val fentavel = sp.getBoolean("NOTIFICATIONS_FENTAVEL", true)
            val marketing = sp.getBoolean("NOTIFICATIONS_MARKETING", true)
            val science = sp.getBoolean("NOTIFICATIONS_SCIENCE", true)

            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(app.push.TopicSubscriber(fentavel, marketing, science, context, onComplete, 1))
        }

        /** Shares the telescope logs each time a log save reports on Events, while this is composed. */
        @Composable
        fun UniScopeLogsShareHandler() {
            val context = LocalContext.current
            // The Unit key runs the effect once each time this enters composition.
            LaunchedEffect(Unit) {
                ContextFlowCollector(context).run()
            }
        }

        // Callers reach the sequence trace and the top-level helpers of this file as AppUtils.X.
        @JvmStatic fun nowMs(): Long = elapsedRealtime()
        @JvmStatic fun formatBytes(bytes: Long): String = formatFileSize(bytes)
        @JvmStatic fun formatRate(bytes: Long, timestamp: Long): String = formatTransferRate(bytes, timestamp)
        @JvmStatic fun logDebug(message: String) = app.util2.logDebug(message)
        @JvmStatic fun logVerbose(message: String) = app.util2.logVerbose(message)
        @JvmStatic fun logInfo(message: String) = app.util2.logInfo(message)
        @JvmStatic fun logDetail(message: String) = logWithElapsed(message)
        @JvmStatic @JvmOverloads fun logWarning(message: String, category: LogCategory? = null) = logWithElapsed(message)
        @JvmStatic @JvmOverloads fun logError(message: String, category: LogCategory? = null) = logWithElapsed(message)
        @JvmStatic fun logWithElapsed(message: String) = app.util2.logWithElapsed(message)
        @JvmStatic fun logCompletionStart(tag: String) = logWithElapsed("======== SEQUENCE END ($tag) ========")
        @JvmStatic fun startSequence(tag: String) = app.util2.startSequence(tag)
        @JvmStatic fun isSequenceRecent(): Boolean = app.util2.isSequenceRecent()
        @JvmStatic fun startTrace(tag: String) = startSequence(tag)
        @JvmStatic fun isTraceActive(): Boolean = isSequenceRecent()
        @JvmStatic fun traceStep(message: String) = logWithElapsed(message)
        @JvmStatic fun traceInfo(message: String) = logWithElapsed(message)
        @JvmStatic fun traceError(message: String) = logWithElapsed(message)
    }

}
