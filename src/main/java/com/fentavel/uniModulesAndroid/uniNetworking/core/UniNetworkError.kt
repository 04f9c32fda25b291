package com.fentavel.uniModulesAndroid.uniNetworking.core

/**
 * Transport, Decoding and AuthRefreshFailed pass their error on as the cause, so stack traces keep
 * the original failure.
 */
sealed class UniNetworkError(message: String, cause: Throwable? = null) :
    Exception(message, cause) {

    /** URL could not be constructed */
    data object InvalidUrl : UniNetworkError(message = "Invalid URL")

    /** HTTP request failed with the given status code */
    data class Http(val statusCode: Int, val body: ByteArray? = null) :
        UniNetworkError(message = "HTTP error: $statusCode") {

        // Compares the body by content rather than by reference
        override fun equals(other: Any?): Boolean =
            other is Http && statusCode == other.statusCode && body.contentEquals(other.body)

        /**
         * Matches equals by hashing the body's content. A null body hashes to 0.
         */
        override fun hashCode(): Int = 31 * statusCode + body.contentHashCode()

        /**
         * Leaves the body out so printing the error never dumps raw response bytes.
         */
        override fun toString(): String = "Http(statusCode=$statusCode)"
    }

    /** Network transport failure */
    data class Transport(val error: Throwable) :
        UniNetworkError(message = "Network error: $error", cause = error)

    /** Response body could not be decoded into the expected type */
    data class Decoding(val error: Throwable) :
        UniNetworkError(message = "Failed to decode response: $error", cause = error)

    /** Request requires authentication but no valid token is available */
    data object AuthRequired : UniNetworkError(message = "Authentication required")

    /** Token refresh failed during request execution */
    data class AuthRefreshFailed(val error: Throwable) :
        UniNetworkError(message = "Token refresh failed: $error", cause = error)

    /** Request was cancelled */
    data object Cancelled : UniNetworkError(message = "Request cancelled")
}
