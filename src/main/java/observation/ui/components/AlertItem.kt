/*
 * Describes one alert with message, severity style and optional icon, button, auto-hide delay and
 * help link; the id defaults to a fresh random UUID string per instance.
 */
package observation.ui.components

import ui.components.AlertSeverity
import java.util.UUID

data class AlertItem(
    val id: String = UUID.randomUUID().toString(),
    val message: String,
    val style: AlertSeverity,
    val iconRes: Int? = null,
    val button: AlertButton? = null,
    val autoHideDelay: Double? = null,
    val helpURL: String? = null
) {
    override fun toString(): String =
        "UniObservationAlertItem(id=$id, message=$message, style=$style, iconRes=$iconRes, button=$button, " +
            "autoHideDelay=$autoHideDelay, helpURL=$helpURL)"
}
