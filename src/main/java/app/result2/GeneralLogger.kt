/*
 * Sends messages to AppLogger under the GENERAL category, at plain, debug, info, warning and error
 * levels.
 */
package app.result2

import app.filelog.AppLogger
import app.filelog.LogCategory

object GeneralLogger {
    fun logGeneral(message: String) {
        log(message, LogCategory.GENERAL)
    }

    /**
     * Same as logGeneral and logGeneralOther; all three call log with GENERAL.
     */
    fun logGeneralAlt(message: String) {
        log(message, LogCategory.GENERAL)
    }

    fun logGeneralOther(message: String) {
        log(message, LogCategory.GENERAL)
    }

    /**
     * The one member that takes a category; every other member fixes GENERAL.
     */
    fun log(message: String, category: LogCategory) {
        AppLogger.log(message, category)
    }

    fun debug(message: String) {
        AppLogger.logDebug(message, LogCategory.GENERAL)
    }

    /**
     * An alias of debug, just as logWarning below is an alias of warn.
     */
    fun logDebug(message: String) = debug(message)

    fun logWarning(message: String) = warn(message)

    fun info(message: String) {
        AppLogger.logInfo(message, LogCategory.GENERAL)
    }

    fun warn(message: String) {
        AppLogger.logWarning(message, LogCategory.GENERAL)
    }

    fun error(message: String) {
        AppLogger.logError(message, LogCategory.GENERAL)
    }
}
