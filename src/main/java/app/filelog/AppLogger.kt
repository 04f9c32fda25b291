/*
 * Routes application log messages through a single Kermit logger that writes to the platform log
 * and, once file logging is turned on, also to a rotating log file. `configure` swaps the shared
 * `loggerConfig` between a platform-only logger and one that also carries a `FileLogWriter`. `log`
 * drops messages whose category is not enabled, then maps the `AnalyticsLogger` value to a Kermit
 * `Severity` and dispatches it. Every other logging method forwards to `log` with a fixed severity
 * and, except for the `Throwable` overloads, no throwable.
 */
package app.filelog

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.loggerConfigInit
import co.touchlab.kermit.platformLogWriter
import kotlinx.coroutines.cancel
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

object AppLogger {

    val enabled: Boolean = true

    val enabledCategories: Set<LogCategory> = setOf(LogCategory.All)

    internal const val DEFAULT_FOLDER = "uni_logs"

    internal const val MAX_ROTATED_FILES = 3

    private var fileWriter: FileLogWriter? = null

    private var fileLoggingActive: Boolean = false

    private var loggerConfig = Logger(
        config = loggerConfigInit(platformLogWriter())
    )

    private var logFilePath: Path? = null

    fun configure(path: String?, fileName: String, enableFileLog: Boolean) {
        // While `enabled` is false, `configure` changes nothing and the platform-only logger from
        // initialization stays in use.
        if (!enabled) return

        // Turning file logging off cancels the writer's scope, so queued writes that have not yet
        // run are dropped, and then restores the platform-only logger.
        if (!enableFileLog) {
            fileWriter?.scope?.cancel()
            fileWriter = null
            loggerConfig = Logger(
                config = loggerConfigInit(platformLogWriter())
            )
            logFilePath = null
            fileLoggingActive = false
            return
        }

        // A second enabling call is ignored while file logging is active, so switching to another
        // file needs a disabling call first.
        if (fileLoggingActive) return

        // A null path falls back to a relative folder, so `configure(null, "app.log", true)`
        // writes to `uni_logs/app.log`.
        val finalPath = path?.let { Path(it, fileName) }
            ?: Path(DEFAULT_FOLDER, fileName)

        logFilePath = finalPath
        finalPath.parent?.let { dir ->
            if (!SystemFileSystem.exists(dir)) {
                SystemFileSystem.createDirectories(dir)
            }
        }

        // With 20 MB and 3 files, the log rotates once it passes 20,971,520 bytes and keeps the
        // current file plus two numbered backups.
        val newWriter = FileLogWriter(
            filePath = finalPath,
            maxSizeMb = MAX_FILE_SIZE_MB,
            maxFiles = MAX_ROTATED_FILES
        )

        fileWriter = newWriter

        // Both writers are attached, so each accepted entry goes to the platform log and to the
        // file.
        loggerConfig = Logger(
            config = loggerConfigInit(platformLogWriter(), newWriter)
        )

        fileLoggingActive = true
    }

    fun log(message: String, throwable: Throwable?, severity: AnalyticsLogger, category: LogCategory) {
        // Having `All` in the set admits every category, and otherwise only the listed categories
        // pass.
        if (!enabledCategories.contains(LogCategory.All) && !enabledCategories.contains(category)) return
        // The category label becomes the Kermit tag, uppercased in each branch below.
        val tag = category.label
        // Each entry is only dispatched when the configured minimum severity allows it
        when (severity) {
            AnalyticsLogger.DEBUG -> if (loggerConfig.config.minSeverity <= Severity.Debug) loggerConfig.processLog(Severity.Debug, tag.uppercase(), throwable, message)
            AnalyticsLogger.INFO -> if (loggerConfig.config.minSeverity <= Severity.Info) loggerConfig.processLog(Severity.Info, tag.uppercase(), throwable, message)
            AnalyticsLogger.VERBOSE -> if (loggerConfig.config.minSeverity <= Severity.Verbose) loggerConfig.processLog(Severity.Verbose, tag.uppercase(), throwable, message)
            AnalyticsLogger.WARN -> if (loggerConfig.config.minSeverity <= Severity.Warn) loggerConfig.processLog(Severity.Warn, tag.uppercase(), throwable, message)
            AnalyticsLogger.ERROR -> if (loggerConfig.config.minSeverity <= Severity.Error) loggerConfig.processLog(Severity.Error, tag.uppercase(), throwable, message)
            AnalyticsLogger.ASSERT -> if (loggerConfig.config.minSeverity <= Severity.Assert) loggerConfig.processLog(Severity.Assert, tag.uppercase(), throwable, message)
        }
    }

    @JvmField
    val instance: AppLogger = this

    @JvmStatic
    fun getInstance(): AppLogger = this

    val logger: AppLogger get() = this

    val logFile: Path? get() = logFilePath

    val maxBackupFiles: Int get() = MAX_ROTATED_FILES

    /**
     * Shorthand overloads default to `INFO` severity with no throwable.
     */
    fun log(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.INFO, category)

    /**
     * Delegates to the passed logger, which can only be this object.
     */
    fun log(logger: AppLogger, message: String, category: LogCategory) = logger.log(message, category)

    /**
     * The lambda runs before the category and severity checks, so the message string is built even
     * when the entry is then dropped.
     */
    fun log(category: LogCategory, message: () -> String) = log(message(), category)

    fun logInfo(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.INFO, category)

    fun logInfo(category: LogCategory, message: String) = logInfo(message, category)

    fun info(message: String, category: LogCategory) = logInfo(message, category)

    fun i(message: String, category: LogCategory) = logInfo(message, category)

    fun i(category: LogCategory, message: String) = logInfo(message, category)

    fun logEvent(message: String, category: LogCategory) = logInfo(message, category)

    fun logDebug(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.DEBUG, category)

    fun logDebug(category: LogCategory, message: String) = logDebug(message, category)

    fun debug(message: String, category: LogCategory) = logDebug(message, category)

    fun debug(category: LogCategory, message: () -> String) = logDebug(message(), category)

    /**
     * Behaves the same as `debug` with a lambda, with no extra filtering.
     */
    fun debugStrict(category: LogCategory, message: () -> String) = logDebug(message(), category)

    fun d(message: String, category: LogCategory) = logDebug(message, category)

    fun d(category: LogCategory, message: String) = logDebug(message, category)

    fun logDebugCF(message: String, category: LogCategory) = logDebug(message, category)

    fun logMapDebug(message: () -> String, category: LogCategory) = logDebug(message(), category)

    fun logWarning(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.WARN, category)

    fun warning(text: String, category: LogCategory) = logWarning(text, category)

    fun warn(message: String, category: LogCategory) = logWarning(message, category)

    fun w(message: String, category: LogCategory) = logWarning(message, category)

    fun w(category: LogCategory, message: String) = logWarning(message, category)

    fun w(category: LogCategory, message: () -> String) = logWarning(message(), category)

    fun logError(message: String, category: LogCategory) = log(message, null, AnalyticsLogger.ERROR, category)

    /**
     * A non-null throwable is passed on to the writers, and the file writer appends its stack
     * trace below the message.
     */
    fun logError(message: String, throwable: Throwable?, category: LogCategory) =
        log(message, throwable, AnalyticsLogger.ERROR, category)

    fun logErrorMessage(message: String, category: LogCategory) = logError(message, category)

    fun error(message: String, category: LogCategory) = logError(message, category)

    fun e(message: String, category: LogCategory) = logError(message, category)

    fun e(message: String, throwable: Throwable?, category: LogCategory) = logError(message, throwable, category)

    fun e(category: LogCategory, message: String) = logError(message, category)

    /**
     * Read by `configure` as the rotation threshold in megabytes, and multiplied by 1024 twice by
     * the writer.
     */
    internal const val MAX_FILE_SIZE_MB = 20
}
