package ui.components

/**
 * Severity of an alert badge or message; callers read its ordinal and name.
 */
enum class AlertSeverity {
    Warning,
    Normal,
    Error,
    Update,
    Valid
}
