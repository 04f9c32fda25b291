package filelog

import app.filelog.AppLogger
import app.filelog.LogCategory

// The logging functions that callers import from the package filelog; each writes through
// AppLogger.

fun info(message: String, category: LogCategory) = AppLogger.info(message, category)

fun warning(message: String, category: LogCategory) = AppLogger.warning(message, category)
