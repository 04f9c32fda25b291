package app.filelog

// The logging functions that callers import from app.filelog and call on AppLogger
// (AppLogger.logInfo(...)); each writes through AppLogger. As extensions they stay out of the way
// of the plain app.logging functions in files that import both packages whole.

fun AppLogger.logInfo(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.INFO, category)

fun AppLogger.logDebug(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.DEBUG, category)

fun AppLogger.logWarning(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.WARN, category)

fun AppLogger.logErrorMessage(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.ERROR, category)
