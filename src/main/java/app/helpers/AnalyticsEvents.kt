/*
 * The app's own members of AppHelpers (analytics, the floating button's job notifications), the
 * name that callers use: moved here out of AppHelpers.kt, which keeps the library code that R8
 * merged into that object and stays out of the build.
 */
package app.helpers

import android.content.Context
import android.os.Bundle
import app.discovery.AnalyticsTracker
import app.encoding.Toggle as AnalyticsSink
import app.filelog.AppLogger as Logger
import app.filelog.LogCategory
import app.floatingbutton.FloatingNotification
import app.floatingbutton.UniFloatingNotificationInfo
import app.notification.NotificationStyle
import device.JobType as JobState
import device.UniDeviceJob as JobUpdate
import java.util.Locale

object AppHelpers {

    // The CDN settings provider that the app root hands in at startup (CdnConfigProvider).
    @JvmField
    var analyticsSink: AnalyticsSink? = null

    // ==================== Analytics ====================

    @JvmField
    var lastScreenName: String? = null

    /**
     * Until the tracker is initialized, events are logged as dropped and lost, not queued.
     */
    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?) {
        val tracker = AnalyticsTracker.holder.get()
        if (!tracker.isInitialized) {
            Logger.log("[Analytics] Event dropped (not init): $name", LogCategory.AppAnalytics)
            return
        }
        val bundle = Bundle()
        // Null maps and null values are skipped. The six listed types keep their type in the
        // bundle, and any other value is stored as its toString(), e.g. a List as its text form.
        if (params != null) {
            for ((key, value) in params) {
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
        // The log line prints the params map that came in, not the bundle.
        Logger.log("[Analytics] Event: $name ${params ?: ""}", LogCategory.AppAnalytics)
    }

    /**
     * Same init guard as logEvent, followed by a duplicate guard: Home, Home sends one screen
     * event, while Home, Gallery, Home sends three.
     */
    @JvmStatic
    fun logScreen(screenName: String) {
        val tracker = AnalyticsTracker.holder.get()
        if (!tracker.isInitialized) {
            Logger.log("[Analytics] Screen dropped (not init): $screenName", LogCategory.AppAnalytics)
            return
        }
        if (screenName == lastScreenName) {
            Logger.log("[Analytics] Screen skipped (duplicate): $screenName", LogCategory.AppAnalytics)
            return
        }
        // lastScreenName changes only for screens that reach the tracker, so a screen dropped
        // before init does not make the first screen after init count as a duplicate.
        lastScreenName = screenName
        tracker.logScreen(screenName)
        Logger.log("[Analytics] Screen: $screenName", LogCategory.AppAnalytics)
    }

    /**
     * Treats name as a string resource name and returns that resource's text if it exists, the
     * name itself if not, and null for a null or blank name; an unknown "Done" returns "Done".
     */
    @JvmStatic
    fun resolveStringResource(context: Context, name: String?): String? {
        if (name != null && !name.isBlank()) {
            val identifier = context.resources.getIdentifier(name, "string", context.packageName)
            if (identifier != 0) {
                return context.getString(identifier)
            }
            return name
        }
        return null
    }

    // ==================== Floating notifications ====================

    @JvmStatic
    fun buildFloatingNotification(
        context: Context,
        oldState: JobState?,
        newJob: JobUpdate,
    ): FloatingNotification? {
        val builder = StringBuilder("[UniFloatingNotif] Job transition: ").append(oldState).append(" \u2192 ")
        val newState = newJob.type
        val titleBuilder = builder.append(newState).append(" | title='")
        val title = newJob.title
        val transitionMessage = androidx.room.util.a_2.l(titleBuilder, title, "'")
        val category = LogCategory.AppEventManager
        Logger.log(transitionMessage, category)
        var notification: FloatingNotification? = null
        // Branches on the new job type's ordinal, so the cases depend on JobState's declaration
        // order, and some cases skip the message for certain previous states. Every notification
        // lasts 12 seconds except case 7's, which lasts 4.
        when (newState.ordinal) {
            // Notifies only when the previous state is ENVISION_TERRAIN_TRANSFER; from any other
            // state, null included, there is none.
            0 ->
                if (oldState == JobState.ENVISION_TERRAIN_TRANSFER) {
                    val text = context.getString(2131887161)
                    notification = FloatingNotification(text, NotificationStyle.Success, 12)
                }
            // No notice when the previous state is STACKING or WARNING_RECEIVED.
            2 ->
                if (oldState != JobState.STACKING && oldState != JobState.WARNING_RECEIVED) {
                    val text = context.getString(2131887164)
                    notification = FloatingNotification(text, NotificationStyle.Default, 12)
                }
            4 -> {
                // The title counts as a resource name, so only a null or blank title falls back to
                // the fixed resource.
                val text = resolveStringResource(context, title) ?: context.getString(2131887165)
                notification = FloatingNotification(text, NotificationStyle.Success, 12)
            }
            20 -> {
                val text = context.getString(2131886784)
                notification = FloatingNotification(text, NotificationStyle.Success, 12)
            }
            // Order of choice: a title starting floating_notification_ that names an existing
            // resource; else a title containing "goto finished" in any case; else, for titles
            // without "alignment" or "failed", a mapped warning text or a generic one; titles with
            // either word get a separate fixed text.
            6 -> {
                val lowerTitle = title?.lowercase(Locale.ROOT) ?: ""
                val resourceKey =
                    if (title != null && title.startsWith("floating_notification_")) title else null
                val resourceId =
                    if (resourceKey != null) {
                        context.resources.getIdentifier(resourceKey, "string", context.packageName)
                    } else {
                        0
                    }
                if (resourceId != 0) {
                    val text = context.getString(resourceId)
                    notification = FloatingNotification(text, NotificationStyle.Warning, 12)
                } else if (lowerTitle.contains("goto finished")) {
                    val text = context.getString(2131887165)
                    notification = FloatingNotification(text, NotificationStyle.Warning, 12)
                } else if (!lowerTitle.contains("alignment") && !lowerTitle.contains("failed")) {
                    val warningKey =
                        if (title != null && title.startsWith("observation_warning_")) {
                            // e.g. "observation_warning_dew" becomes
                            // "floating_notification_warning_dew", and when no such resource
                            // exists the generic text is used.
                            title.replace("observation_warning_", "floating_notification_warning_")
                        } else {
                            null
                        }
                    val warningText: String =
                        if (warningKey != null) {
                            val identifier =
                                context.resources.getIdentifier(warningKey, "string", context.packageName)
                            (if (identifier != 0) context.getString(identifier) else null)
                                ?: context.getString(2131887182)
                        } else {
                            context.getString(2131887182)
                        }
                    notification = FloatingNotification(warningText, NotificationStyle.Warning, 12)
                } else {
                    val text = context.getString(2131887169)
                    notification = FloatingNotification(text, NotificationStyle.Warning, 12)
                }
            }
            // The only notification in the Update style and the only one with a 4-second duration.
            7 -> {
                val text = resolveStringResource(context, title) ?: context.getString(2131887173)
                notification = FloatingNotification(text, NotificationStyle.Update, 4)
            }
            // Skipped when the previous state is SCIENCE_ACQUISITION.
            9 ->
                if (oldState != JobState.SCIENCE_ACQUISITION) {
                    val text = resolveStringResource(context, title) ?: context.getString(2131887172)
                    notification = FloatingNotification(text, NotificationStyle.Default, 12)
                }
            // Skipped when the previous state is ENVISION_TERRAIN_TRANSFER.
            10 ->
                if (oldState != JobState.ENVISION_TERRAIN_TRANSFER) {
                    val text = context.getString(2131887162)
                    notification = FloatingNotification(text, NotificationStyle.Default, 12)
                }
            13 -> {
                // Coming from ENVISION_TERRAIN_TRANSFER, this case shows the same resource as case
                // 0; from any other state it shows a different one.
                val text = context.getString(
                    if (oldState != JobState.ENVISION_TERRAIN_TRANSFER) 2131887158 else 2131887161
                )
                notification = FloatingNotification(text, NotificationStyle.Success, 12)
            }
            14 -> {
                val text = context.getString(2131887159)
                notification = FloatingNotification(text, NotificationStyle.Success, 12)
            }
            15 -> {
                val text = context.getString(2131887160)
                notification = FloatingNotification(text, NotificationStyle.Success, 12)
            }
            // Skipped when the previous state is UPLOADING.
            16 ->
                if (oldState != JobState.UPLOADING) {
                    val text = resolveStringResource(context, title) ?: context.getString(2131888888)
                    notification = FloatingNotification(text, NotificationStyle.Default, 12)
                }
            else -> {}
        }
        if (notification != null) {
            val styleName = notification.style.name
            val resultBuilder = StringBuilder("[UniFloatingNotif] \u2192 Notification: '")
            resultBuilder.append(notification.message).append("' (").append(styleName).append(", ")
            // The value logged is the duration in milliseconds, so a 12-second notice logs
            // 12000ms.
            Logger.log(resultBuilder.append(notification.duration).append("ms)").toString(), category)
            return notification
        }
        Logger.log("[UniFloatingNotif] \u2192 No notification for this transition", category)
        // Reached only when no case built a notification, so the result is null.
        return notification
    }
}

/**
 * The identity that analytics send for a device name: the text after its last '-', or its last 6
 * characters when there is no dash or nothing follows it ("Uni-AB12" gives "AB12").
 */
fun String.sanitizeName(): String = substringAfterLast('-', "").ifEmpty { takeLast(6) }

// The notification that the floating button's job transitions build: the message, its style, and
// how many seconds it shows (the built info holds that duration in milliseconds).
private fun FloatingNotification(message: String, style: NotificationStyle, seconds: Int) =
    UniFloatingNotificationInfo(message, style, duration = seconds * 1000L)
