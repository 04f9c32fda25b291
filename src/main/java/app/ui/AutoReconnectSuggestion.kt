package app.ui

/**
 * Data class describing an auto-reconnect suggestion.
 */
data class AutoReconnectSuggestion(
    /** The name of the suggested device. */
    val deviceName: String,
)
