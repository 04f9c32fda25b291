package app.filelog

// The small logging core that AppLogger and FileLogWriter build on: severities, the writer base
// class, the logger that hands each entry to its writers, the platform (Logcat) writer and the
// clock that stamps file lines. Written from those two files' calls.

import android.util.Log
import kotlinx.datetime.Clock

/** The severities, lowest first; a logger passes entries at or above its minSeverity. */
enum class ButtonReason(val priority: Int) {
    Verbose(Log.VERBOSE),
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Warn(Log.WARN),
    Error(Log.ERROR),
    Assert(Log.ASSERT)
}

/** The level that callers of AppLogger.log name. */
enum class AnalyticsLogger { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT }

abstract class LogWriter {
    abstract fun log(message: String, tag: String, throwable: Throwable?, severity: ButtonReason)
}

class LoggerConfig(val minSeverity: ButtonReason, val writers: List<LogWriter>)

fun loggerConfigOf(vararg writers: LogWriter, minSeverity: ButtonReason = ButtonReason.Verbose): LoggerConfig =
    LoggerConfig(minSeverity, writers.toList())

class Extreme(writers: LoggerConfig, val especialMark: Int) {

    val config: LoggerConfig = writers

    fun dispatchLog(tag: String, message: String, throwable: Throwable?, severity: ButtonReason) {
        if (severity < config.minSeverity) return
        config.writers.forEach { it.log(message, tag, throwable, severity) }
    }
}

object StepContent {

    /** Writes each entry to Logcat under its tag. */
    fun platformWriter(): LogWriter = object : LogWriter() {
        override fun log(message: String, tag: String, throwable: Throwable?, severity: ButtonReason) {
            val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
            Log.println(severity.priority, tag, text)
        }
    }
}

object Theme {
    val current: Clock = Clock.System
}
