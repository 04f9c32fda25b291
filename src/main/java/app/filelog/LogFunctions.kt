package app.filelog

// The top-level logging functions that callers import from app.filelog; each writes through
// AppLogger.

fun logInfo(message: String, category: LogCategory) = AppLogger.logInfo(message, category)

fun logDebug(message: String, category: LogCategory) = AppLogger.logDebug(message, category)

fun logWarning(message: String, category: LogCategory) = AppLogger.logWarning(message, category)

fun logErrorMessage(message: String, category: LogCategory) = AppLogger.logErrorMessage(message, category)
