package com.fentavel.valrevik.v5.uniModules.uniCoreExchange

/**
 * Errors raised when a telescope command does not succeed.
 */
sealed class CommandError(message: String) : Exception(message) {
    data object Refused : CommandError("Command refused by telescope")
    /**
     * A null detail is shown as "unknown" in the message.
     */
    data class Failed(val detail: String?) : CommandError("Command failed: ${detail ?: "unknown"}")
}
