/*
 * Closed set of download failures that are thrown as exceptions, each giving a fixed user-facing
 * text through message. The cases without data are singletons, while the data classes carry
 * detail.
 */
package com.fentavel.valrevik.v5.uniModules.dalviVex.models

/**
 * Download errors with user-facing messages
 */
sealed class DalviVexError : Exception() {

    data object NotFound : DalviVexError()
    data object Unauthorized : DalviVexError()
    data object NetworkUnavailable : DalviVexError()
    data object DiskFull : DalviVexError()
    data object Cancelled : DalviVexError()
    /**
     * The expected and actual values are kept as fields but are not part of the message text.
     */
    data class ChecksumMismatch(
        val expected: String,
        val actual: String
    ) : DalviVexError()
    data class FileSystemError(val reason: String) : DalviVexError()
    data class Unknown(val reason: String) : DalviVexError()

    /**
     * This when covers every subclass, so a new case without a branch will not compile. Only
     * FileSystemError and Unknown put their reason into the text, e.g. Unknown("x") gives "Unknown
     * error: x".
     */
    override val message: String
        get() = when (this) {
            is NotFound -> "File not found"
            is Unauthorized -> "Access denied"
            is NetworkUnavailable -> "Network unavailable"
            is DiskFull -> "Not enough disk space"
            is Cancelled -> "Download cancelled"
            is ChecksumMismatch -> "File integrity check failed"
            is FileSystemError -> "File system error: $reason"
            is Unknown -> "Unknown error: $reason"
        }
}
