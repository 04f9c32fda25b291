/*
 * Describes a floating notification: its message, its style, an icon derived from the style, and
 * how long it stays shown. The two aliases let the PiP preview and the floating button both refer
 * to this same type.
 */
package app.floatingbutton

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector
import app.notification.NotificationStyle

/**
 * As a data class, two infos with equal fields compare equal, so passing an equal value as the
 * capsule's key does not restart its effect.
 */
data class UniFloatingNotificationInfo(
    val message: String,
    val style:   NotificationStyle,
    val icon:    ImageVector = when (style) {
        /**
         * Example: `UniFloatingNotificationInfo("Saved", NotificationStyle.Success)` gets
         * `CheckCircle` and a duration of 3500 ms.
         */
        NotificationStyle.Default  -> Icons.Filled.Info
        NotificationStyle.Success  -> Icons.Filled.CheckCircle
        NotificationStyle.Warning  -> Icons.Filled.Warning
        NotificationStyle.Error    -> Icons.Filled.Cancel
        NotificationStyle.Update   -> Icons.Filled.Download
    },
    val duration: Long            = 3500L
)

/** The name that the PiP preview uses for it. */
typealias NotificationInfo = UniFloatingNotificationInfo

/** The name that the floating button uses for it. */
typealias FloatingNotification = UniFloatingNotificationInfo
