package app.result2

import app.filelog.AppLogger
import app.filelog.LogCategory

/** Appends a line to the app's log under a category (the decoder loop's log). */
object LogStore {
    fun append(category: LogCategory, message: String) = AppLogger.log(message, category)
}
