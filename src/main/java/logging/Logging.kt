package logging

import app.filelog.AppLogger
import app.filelog.LogCategory

// The logging functions that callers import from the package logging; each writes through
// AppLogger.

fun logInfo(message: String, category: LogCategory) = AppLogger.logInfo(message, category)

fun i(message: String, category: LogCategory) = AppLogger.i(message, category)

fun logDebug(message: String, category: LogCategory) = AppLogger.logDebug(message, category)

fun logWarning(message: String, category: LogCategory) = AppLogger.logWarning(message, category)

fun w(message: String, category: LogCategory) = AppLogger.w(message, category)

fun logError(message: String, category: LogCategory) = AppLogger.logError(message, category)

fun logErrorMessage(message: String, category: LogCategory) = AppLogger.logErrorMessage(message, category)

// Callers that name the app's logger Logger or AppLog reach AppLogger.
typealias Logger = app.filelog.AppLogger

typealias AppLog = app.filelog.AppLogger
