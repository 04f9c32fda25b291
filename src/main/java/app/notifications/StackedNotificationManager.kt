/*
 * Keeps an ordered list of at most three on-screen notifications and publishes it as a StateFlow
 * for the stack UI. The show helpers build an item with a severity, icon and optional auto-hide
 * delay, and the private show method merges duplicates by message text, evicts the oldest entry
 * when full, and starts a timer coroutine. Each timer is stored by notification id so that
 * dismiss, dismissAll or a repeated message can cancel it. All mutating methods lock on the
 * manager instance, and the timer coroutine takes the same lock before it dismisses.
 */
package app.notifications

import ui.components.AlertSeverity
import app.filelog.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.logging.MapHelpers
import java.util.UUID

class StackedNotificationManager {
    /**
     * The SupervisorJob keeps one failing timer coroutine from cancelling the scope and with it
     * every other pending auto-hide.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val notifications = MutableStateFlow<List<UniStackedNotificationItem>>(emptyList())
    val notificationsState: StateFlow<List<UniStackedNotificationItem>> = notifications.asStateFlow()

    /**
     * Holds at most one pending timer per id. Every path that removes an id from the list cancels
     * and removes its entry here as well.
     */
    private val autoHideJobs = mutableMapOf<UUID, Job>()


    fun showSuccess(message: String) {
        show(
            UniStackedNotificationItem(
                message = message,
                style = AlertSeverity.Valid,
                autoHideDelay = MessageStyle,
                iconRes = R.drawable.baseline_check_circle_24
            )
        )
    }

    fun showError(message: String) {
        show(
            UniStackedNotificationItem(
                message = message,
                style = AlertSeverity.Error,
                autoHideDelay = MessageStyle,
                iconRes = R.drawable.baseline_error_outline_24
            )
        )
    }

    fun showWarning(message: String) {
        show(
            UniStackedNotificationItem(
                message = message,
                style = AlertSeverity.Warning,
                autoHideDelay = MessageStyle,
                iconRes = R.drawable.baseline_error_outline_24
            )
        )
    }

    /**
     * Has no auto-hide delay, so the item stays until dismissed. The returned id (or an existing
     * duplicate's id) is what the replaceWith methods expect.
     */
    fun showNormal(message: String): UUID = show(
        UniStackedNotificationItem(
            message = message,
            style = AlertSeverity.Normal,
            autoHideDelay = null
        )
    )


    /**
     * Removes the item first, so it does not count toward the three-item limit when the success
     * message is added.
     */
    fun replaceWithSuccess(loadingId: UUID, message: String) {
        dismiss(loadingId)
        showSuccess(message)
    }

    fun replaceWithError(loadingId: UUID, message: String) {
        dismiss(loadingId)
        showError(message)
    }

    @Synchronized
    private fun show(notification: UniStackedNotificationItem): UUID {
        MapHelpers.logDebug("[NOTIF] show() called with message: '${notification.message}', id: ${notification.id}, count before: ${notifications.value.size}",
            category = LogCategory.AppUi)

        // Duplicates are matched by message text alone, whatever their style.
        val existingDuplicate = notifications.value.find { it.message == notification.message }
        val notificationId = if (existingDuplicate != null) {
            MapHelpers.logDebug("[NOTIF] Duplicate detected, reusing existing id: ${existingDuplicate.id}", category = LogCategory.AppUi)
            existingDuplicate.id
        } else {
            notification.id
        }

        if (existingDuplicate != null) {
            // A duplicate keeps its place in the list; only its auto-hide timer is restarted
            autoHideJobs[notificationId]?.cancel()
            autoHideJobs.remove(notificationId)
        } else {
            val currentList = notifications.value.toMutableList()

            // When the list is full, the oldest item (index 0) makes room: with three items shown,
            // a fourth drops the first and the list stays at three. Its timer is cancelled so it
            // cannot fire later for an id that is gone.
            if (currentList.size >= 3) {
                val oldestId = currentList.firstOrNull()?.id
                if (oldestId != null) {
                    MapHelpers.logDebug("[NOTIF] At max capacity, removing oldest: $oldestId", category = LogCategory.AppUi)
                    autoHideJobs[oldestId]?.cancel()
                    autoHideJobs.remove(oldestId)
                    currentList.removeAt(0)
                }
            }

            currentList.add(notification)

            updateNotifications(currentList)
            MapHelpers.logDebug("[NOTIF] Added notification, count after: ${notifications.value.size}", category = LogCategory.AppUi)
        }

        // The delay comes from the incoming item even when a duplicate's id is reused, so a
        // repeated message restarts the timer with the new item's setting. An item with no delay
        // gets no timer at all.
        val delay = notification.autoHideDelay
        if (delay != null) {
            // ShortMessageStyle maps to 2000 ms and MessageStyle to 4000 ms.
            val delayMs = when (delay) {
                is ShortMessageStyle -> 2000L
                is MessageStyle -> 4000L
            }
            scheduleAutoHide(notificationId, delayMs)
        }

        return notificationId
    }

    @Synchronized
    fun dismiss(id: UUID) {
        val countBefore = notifications.value.size
        MapHelpers.logDebug("[NOTIF] dismiss() called for id: $id, count before: $countBefore", category = LogCategory.AppUi)

        autoHideJobs[id]?.cancel()
        autoHideJobs.remove(id)

        val existedBefore = notifications.value.any { it.id == id }
        MapHelpers.logDebug("[NOTIF] Notification exists: $existedBefore", category = LogCategory.AppUi)

        // If the id is not in the list, filtering leaves the same contents behind, so the call
        // only clears any stray timer.
        val newList = notifications.value.filterNot { it.id == id }
        updateNotifications(newList)

        val countAfter = notifications.value.size
        MapHelpers.logDebug("[NOTIF] dismiss() done, count after: $countAfter", category = LogCategory.AppUi)
    }

    @Synchronized
    fun dismissAll() {
        autoHideJobs.values.forEach { it.cancel() }
        autoHideJobs.clear()
        updateNotifications(emptyList())
    }

    private fun updateNotifications(list: List<UniStackedNotificationItem>) {
        notifications.value = list
    }

    @Synchronized
    private fun scheduleAutoHide(id: UUID, delayMs: Long) {
        MapHelpers.logDebug("[NOTIF] Scheduling auto-hide for id: $id, delay: ${delayMs}ms", category = LogCategory.AppUi)
        val job = scope.launch {
            delay(delayMs)
            // Takes the same monitor as the @Synchronized methods, so the timed dismiss cannot
            // interleave with show or dismiss. Calling dismiss from inside the block re-enters
            // that lock, which works because the monitor is reentrant.
            synchronized(this@StackedNotificationManager) {
                // A cancellation that lands after the delay has finished but before the lock is
                // acquired is caught here, so a restarted or already dismissed item is not removed
                // by a stale timer.
                if (isActive) dismiss(id)
            }
        }
        // Replacing the map entry leaves any earlier job untracked. The show paths cancel the old
        // job before calling this method.
        autoHideJobs[id] = job
    }
}
