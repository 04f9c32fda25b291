/*
 * Holds the data for one stacked notification: a message, an optional icon or loader, a severity,
 * an optional auto-hide setting and a creation time.
 */
package app.notifications

import androidx.compose.runtime.Stable
import java.util.UUID
import ui.components.AlertSeverity

@Stable
data class UniStackedNotificationItem(
    val id: UUID = UUID.randomUUID(),
    val message: String,
    val iconRes: Int? = null,
    val showLoader: Boolean = false,
    val style: AlertSeverity,
    val autoHideDelay: StepContent? = null,
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Equality and hashing use only id, so two items with the same id count as equal even when
     * their messages differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UniStackedNotificationItem) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
}
