/*
 * Holds one notification to show, with a message, an optional icon, a style, a duration value, a
 * loading flag and an optional tap action. Each instance gets its own random id and creation time
 * when it is built, and equality and hashing are written by hand over the fields.
 */
package app.notification

import app.media.util.AppUtils
import java.util.UUID

 /**
  * Not a data class, so the id and creation time are set in the body and never taken from
  * constructor arguments, and there is no copy().
  */
 class UniObservationNotificationItem(
    val message: String,
    val iconRes: Int? = null,
    val style: NotificationStyle = NotificationStyle.Default,
    val duration: AppUtils,
    val isLoading: Boolean = false,
    val showDefaultIcon: Boolean = true,
    val onTap: (() -> Unit)? = null
) {
    // Random identity assigned on creation
    val notificationId: String = UUID.randomUUID().toString()

    // Creation time in milliseconds
    val createdAt: Long = System.currentTimeMillis()

    override fun toString(): String =
        "UniObservationNotificationItem(id=$notificationId, message=$message, iconRes=$iconRes, " +
                "showDefaultIcon=$showDefaultIcon, style=$style, isLoading=$isLoading, " +
                "duration=$duration, onTap=$onTap, createdAt=$createdAt)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UniObservationNotificationItem) return false

        // notificationId is a fresh random UUID for each instance, so two items built from
        // identical arguments compare unequal; in practice only an item compared with itself
        // passes.
        return notificationId == other.notificationId &&
                message == other.message &&
                iconRes == other.iconRes &&
                showDefaultIcon == other.showDefaultIcon &&
                style == other.style &&
                isLoading == other.isLoading &&
                duration == other.duration &&
                createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        var result = notificationId.hashCode()
        result = 31 * result + message.hashCode()
        // Each step multiplies the running result by 31 before adding the next field's hash; a
        // null iconRes adds 0.
        result = 31 * result + (iconRes ?: 0)
        result = 31 * result + showDefaultIcon.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (onTap?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
