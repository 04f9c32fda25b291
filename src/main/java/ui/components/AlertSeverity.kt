package ui.components

import androidx.compose.ui.graphics.Color

/**
 * Severity of an alert badge or message; callers read its ordinal and name.
 */
enum class AlertSeverity {
    Warning,
    Normal,
    Error,
    Update,
    Valid;

    /** The severity's colour: the one its badge glows with. */
    fun color(): Color = glowColor()
}
