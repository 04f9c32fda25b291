/*
 * @file:JvmName puts these functions in a LogExtensions class for Java callers. Each one passes
 * its message and category unchanged to the AppLogger method of the same name. The overloads that
 * take a logger call that instance instead of the AppLogger object.
 */
@file:JvmName("LogExtensions")

package app.logging

import app.filelog.AppLogger
import app.filelog.LogCategory

// The top-level logging functions that callers import from app.logging; each writes through
// AppLogger.

fun log(message: String, category: LogCategory) = AppLogger.log(message, category)

fun logInfo(message: String, category: LogCategory) = AppLogger.logInfo(message, category)

/**
 * The same as logInfo above, but through a logger instance the caller already holds.
 */
fun logInfo(logger: AppLogger, message: String, category: LogCategory) = logger.logInfo(message, category)

fun info(message: String, category: LogCategory) = AppLogger.info(message, category)

/**
 * The instance form of info; only info and logInfo have one here.
 */
fun info(logger: AppLogger, message: String, category: LogCategory) = logger.info(message, category)

fun i(message: String, category: LogCategory) = AppLogger.i(message, category)

fun logEvent(message: String, category: LogCategory) = AppLogger.logEvent(message, category)

fun logDebug(message: String, category: LogCategory) = AppLogger.logDebug(message, category)

/**
 * debug, d and logDebug are separate AppLogger methods, each forwarded as is.
 */
fun debug(message: String, category: LogCategory) = AppLogger.debug(message, category)

fun d(message: String, category: LogCategory) = AppLogger.d(message, category)

fun logWarning(message: String, category: LogCategory) = AppLogger.logWarning(message, category)

fun w(message: String, category: LogCategory) = AppLogger.w(message, category)

/**
 * warn, w and logWarning each forward to their own AppLogger counterpart.
 */
fun warn(message: String, category: LogCategory) = AppLogger.warn(message, category)

fun logError(message: String, category: LogCategory) = AppLogger.logError(message, category)

fun logErrorMessage(message: String, category: LogCategory) = AppLogger.logErrorMessage(message, category)
