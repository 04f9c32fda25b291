package app.discovery

// The link code of this package logs through the sequence log of app.util2.
internal fun logDebug(message: String) = app.util2.logDebug(message)

internal fun logVerbose(message: String) = app.util2.logVerbose(message)
