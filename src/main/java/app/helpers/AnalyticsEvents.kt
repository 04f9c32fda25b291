/*
 * The app's own analytics members of AppHelpers, the name that callers use: moved here out of
 * AppHelpers.kt, which keeps the library code that R8 merged into that object and stays out of the
 * build.
 */
package app.helpers

import android.os.Bundle
import app.discovery.AnalyticsTracker
import app.encoding.Toggle as AnalyticsSink
import app.filelog.AppLogger as Logger
import app.filelog.LogCategory

object AppHelpers {

    // The CDN settings provider that the app root hands in at startup (CdnConfigProvider).
    @JvmField
    var analyticsSink: AnalyticsSink? = null

    // ==================== Analytics ====================

    @JvmField
    var lastScreenName: String? = null

    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?) {
        val tracker = AnalyticsTracker.holder.get()
        // Events sent before initialization are logged and dropped, not queued.
        if (!tracker.isInitialized) {
            Logger.log("[Analytics] Event dropped (not init): $name", LogCategory.AppAnalytics)
            return
        }
        val bundle = Bundle()
        if (params != null) {
            for ((key, value) in params) {
                // Null values are left out. Types without their own Bundle setter are stored as
                // their toString().
                if (value != null) {
                    when (value) {
                        is String -> bundle.putString(key, value)
                        is Boolean -> bundle.putBoolean(key, value)
                        is Int -> bundle.putInt(key, value)
                        is Long -> bundle.putLong(key, value)
                        is Double -> bundle.putDouble(key, value)
                        is Float -> bundle.putFloat(key, value)
                        else -> bundle.putString(key, value.toString())
                    }
                }
            }
        }
        tracker.addDeviceInfo(bundle, name)
        Logger.log("[Analytics] Event: $name ${params ?: ""}", LogCategory.AppAnalytics)
    }

    @JvmStatic
    fun logScreen(screenName: String) {
        val tracker = AnalyticsTracker.holder.get()
        if (!tracker.isInitialized) {
            Logger.log("[Analytics] Screen dropped (not init): $screenName", LogCategory.AppAnalytics)
            return
        }
        // Only a repeat of the immediately previous screen is skipped. lastScreenName changes only
        // after the tracker is initialized, so a dropped screen can still be sent later.
        if (screenName == lastScreenName) {
            Logger.log("[Analytics] Screen skipped (duplicate): $screenName", LogCategory.AppAnalytics)
            return
        }
        lastScreenName = screenName
        tracker.logScreen(screenName)
        Logger.log("[Analytics] Screen: $screenName", LogCategory.AppAnalytics)
    }
}

/**
 * The identity that analytics send for a device name: the text after its last '-', or its last 6
 * characters when there is no dash or nothing follows it ("Uni-AB12" gives "AB12").
 */
fun String.sanitizeName(): String = substringAfterLast('-', "").ifEmpty { takeLast(6) }
