/*
 * @JvmStatic on every member lets Java call these as static methods of MapHelpers. Besides the
 * logging forwarders, it offers an equality helper and a reader that turns bytes into a number.
 */
package app.logging

import app.filelog.AppLogger
import app.filelog.LogCategory

/**
 * The logging helpers as Java and older Kotlin code reach them: MapHelpers.logInfo(logger, ...)
 * or MapHelpers.logInfo(...). Every form writes through AppLogger.
 */
object MapHelpers {

    @JvmStatic
    fun log(message: String, category: LogCategory) = AppLogger.log(message, category)

    @JvmStatic
    fun log(logger: AppLogger, message: String, category: LogCategory) = logger.log(message, category)

    @JvmStatic
    fun logInfo(message: String, category: LogCategory) = AppLogger.logInfo(message, category)

    @JvmStatic
    fun logInfo(logger: AppLogger, message: String, category: LogCategory) = logger.logInfo(message, category)

    @JvmStatic
    fun info(logger: AppLogger, message: String, category: LogCategory) = logger.info(message, category)

    @JvmStatic
    fun i(logger: AppLogger, message: String, category: LogCategory) = logger.i(message, category)

    @JvmStatic
    fun logEvent(message: String, category: LogCategory) = AppLogger.logEvent(message, category)

    @JvmStatic
    fun logDebug(message: String, category: LogCategory) = AppLogger.logDebug(message, category)

    @JvmStatic
    fun logDebug(logger: AppLogger, message: String, category: LogCategory) = logger.logDebug(message, category)

    @JvmStatic
    fun logWarning(message: String, category: LogCategory) = AppLogger.logWarning(message, category)

    @JvmStatic
    fun logWarning(logger: AppLogger, message: String, category: LogCategory) = logger.logWarning(message, category)

    @JvmStatic
    fun logError(message: String, category: LogCategory) = AppLogger.logError(message, category)

    /**
     * The throwable goes through to AppLogger unchanged, and null is accepted.
     */
    @JvmStatic
    fun logError(message: String, throwable: Throwable?, category: LogCategory) =
        AppLogger.logError(message, throwable, category)

    /**
     * The instance form, for callers that hold their own logger.
     */
    @JvmStatic
    fun logError(logger: AppLogger, message: String, category: LogCategory) = logger.logError(message, category)

    @JvmStatic
    fun logErrorMessage(message: String, category: LogCategory) = AppLogger.logErrorMessage(message, category)

    /**
     * Kotlin's == checks for null before it calls equals, so two nulls are equal and a null never
     * equals a non-null value.
     */
    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean = a == b

    /**
     * Reads [length] bytes of [data] from [offset] as an unsigned number, little-endian when
     * [endian] is 1 and big-endian otherwise.
     */
    @JvmStatic
    fun readIntFromBytes(offset: Int, endian: Int, length: Int, data: ByteArray): Long {
        // Starts at 0, so a length of 0 returns 0.
        var value = 0L
        for (k in 0 until length) {
            // When endian is 1, the index runs from the last byte down to the first, so the last
            // byte ends up most significant. The mask turns a negative Byte into 0 to 255. For
            // data [0x01, 0x02], offset 0 and length 2, endian 1 gives 0x0201 = 513 and any other
            // value gives 0x0102 = 258.
            val b = data[offset + if (endian == 1) length - 1 - k else k].toLong() and 0xFF
            // Each step shifts the earlier bytes up by 8 bits. Past 8 bytes, the first bytes fall
            // out of the 64-bit Long.
            value = (value shl 8) or b
        }
        // An offset plus length beyond the array throws before this point.
        return value
    }
}
