package com.fentavel.valrevik.managers

/**
 * Represents a domain-specific error related to network operations in the app.
 *
 * It enables exhaustive handling via `when` expressions.
 *
 * ---
 *
 * ### Known Variants:
 *
 * - `UnableToCheck`: Indicates that the check could not be performed.
 */
sealed class UniNetworkError : Exception() {
    /**
     * A singleton with no message or cause, so check it by type or identity.
     */
    object UnableToCheck: UniNetworkError()
}
