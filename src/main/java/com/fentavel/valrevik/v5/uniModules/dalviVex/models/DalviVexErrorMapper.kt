/*
 * Turns any caught exception into a single DalviVexError. It matches first on the exception type
 * and, for other I/O failures, on keywords in the message, so callers can show the fixed texts
 * defined in DalviVexError.
 */
package com.fentavel.valrevik.v5.uniModules.dalviVex.models

import java.util.concurrent.CancellationException

/**
 * Exception mapper for download errors
 */
object DalviVexErrorMapper {
    /**
     * Maps an exception to DalviVexError
     */
    fun fromException(ex: Exception): DalviVexError {
        // Branch order matters: the three socket exceptions are IOException subclasses, so they
        // must match before the generic IOException branch. An existing DalviVexError is returned
        // unchanged.
        return when (ex) {
            is DalviVexError -> ex
            is java.net.UnknownHostException -> DalviVexError.NetworkUnavailable
            is java.net.ConnectException -> DalviVexError.NetworkUnavailable
            is java.net.SocketTimeoutException -> DalviVexError.NetworkUnavailable
            is CancellationException -> DalviVexError.Cancelled
            is java.io.IOException -> {
                // Case-insensitive substring test, e.g. "No space left on device" lowercases to
                // contain "no space" and becomes DiskFull. A null message fails every test.
                if (ex.message?.lowercase()?.contains("no space") == true ||
                    ex.message?.lowercase()?.contains("disk full") == true) {
                    DalviVexError.DiskFull
                } else if (ex.message?.lowercase()?.contains("cancel") == true) {
                    DalviVexError.Cancelled
                } else {
                    // A null message falls back to "IO error".
                    DalviVexError.Unknown(ex.message ?: "IO error")
                }
            }
            else -> DalviVexError.Unknown(ex.message ?: "Unknown error")
        }
    }
    
}
