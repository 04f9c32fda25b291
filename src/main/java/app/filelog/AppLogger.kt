package app.filelog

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

    private var loggerConfig = Extreme(
        writers = loggerConfigOf(StepContent.platformWriter()),
        especialMark = 11
    )

    private var logFilePath: Path? = null

    fun configure(path: String?, fileName: String, enableFileLog: Boolean) {
        if (!enabled) return

        if (!enableFileLog) {
            // Cancelling the scope can drop entries that were launched but not yet written.
            fileWriter?.scope?.cancel()
            fileWriter = null
            loggerConfig = Extreme(
                writers = loggerConfigOf(StepContent.platformWriter()),
                especialMark = 11
            )
            logFilePath = null
            fileLoggingActive = false
            return
        }

        // While file logging is active, a new path or file name is ignored until a call with
        // enableFileLog false resets it.
        if (fileLoggingActive) return

        // A null path gives the relative folder "uni_logs" joined with fileName.
        val finalPath = path?.let { Path(it, fileName) }
            ?: Path(DEFAULT_FOLDER, fileName)

        logFilePath = finalPath
        finalPath.parent?.let { dir ->
            if (!SystemFileSystem.exists(dir)) {
                SystemFileSystem.createDirectories(dir)
            }
        }

        val newWriter = FileLogWriter(
            filePath = finalPath,
            maxSizeMb = MAX_FILE_SIZE_MB,
            maxFiles = MAX_ROTATED_FILES
        )

        fileWriter = newWriter

        loggerConfig = Extreme(
            writers = loggerConfigOf(StepContent.platformWriter(), newWriter),
            especialMark = 11
        )

        fileLoggingActive = true
    }

    fun log(message: String, throwable: Throwable?, severity: AnalyticsLogger, category: LogCategory) {
        // LogCategory.All in the set lets every category through; otherwise only listed categories
        // pass.
        if (!enabledCategories.contains(LogCategory.All) && !enabledCategories.contains(category)) return
        val tag = category.label
        // Each entry is only dispatched when the configured minimum severity allows it
        when (severity) {
            AnalyticsLogger.DEBUG -> if (loggerConfig.config.minSeverity <= ButtonReason.Debug) loggerConfig.dispatchLog(tag.uppercase(), message, throwable, ButtonReason.Debug)
            AnalyticsLogger.INFO -> if (loggerConfig.config.minSeverity <= ButtonReason.Info) loggerConfig.dispatchLog(tag.uppercase(), message, throwable, ButtonReason.Info)
            AnalyticsLogger.VERBOSE -> if (loggerConfig.config.minSeverity <= ButtonReason.Verbose) loggerConfig.dispatchLog(tag.uppercase(), message, throwable, ButtonReason.Verbose)
            AnalyticsLogger.WARN -> if (loggerConfig.config.minSeverity <= ButtonReason.Warn) loggerConfig.dispatchLog(tag.uppercase(), message, throwable, ButtonReason.Warn)
            AnalyticsLogger.ERROR -> if (loggerConfig.config.minSeverity <= ButtonReason.Error) loggerConfig.dispatchLog(tag.uppercase(), message, throwable, ButtonReason.Error)
            AnalyticsLogger.ASSERT -> if (loggerConfig.config.minSeverity <= ButtonReason.Assert) loggerConfig.dispatchLog(tag.uppercase(), message, throwable, ButtonReason.Assert)
        }
    }

    /**
     * With MAX_ROTATED_FILES 3, up to three files of about 20 MB each are kept, plus any overshoot
     * from the last write.
     */
    internal const val MAX_FILE_SIZE_MB = 20
}
