package com.fentavel.valrevik.v5.uniModules.uniFirestore.core

/**
 * Error raised when a Firestore operation fails in a recognizable way.
 *
 * Callers can handle Firestore failures uniformly, without depending on
 * Firebase SDK exception classes.
 */
sealed class UniFirestoreError(override val message: String) : Exception(message) {

    /** The document was not found. */
    data object NotFound : UniFirestoreError("Not found")

    /** A document already exists at the target path. */
    data object AlreadyExists : UniFirestoreError("Already exists")

    /** The caller does not have permission to perform the operation. */
    data object PermissionDenied : UniFirestoreError("Permission denied")

    /** The call was not authenticated. */
    data object Unauthenticated : UniFirestoreError("Unauthenticated")

    /** A resource or quota was exhausted. */
    data object ResourceExhausted : UniFirestoreError("Resource exhausted")

    /** The request was invalid; [detail] describes why. */
    data class InvalidArgument(val detail: String) :
        UniFirestoreError("Invalid argument: $detail")

    /** A precondition was not satisfied; [detail] describes which. */
    data class FailedPrecondition(val detail: String) :
        UniFirestoreError("Failed precondition: $detail")

    /** The request timed out before completing. */
    data object DeadlineExceeded : UniFirestoreError("Deadline exceeded")

    /** An internal Firestore error. */
    data object Internal : UniFirestoreError("Internal error")

    /** Firestore is unavailable. */
    data object Unavailable : UniFirestoreError("Service unavailable")

    /** The operation was cancelled. */
    data object Cancelled : UniFirestoreError("Cancelled")

    /** A transaction was aborted. */
    data object Aborted : UniFirestoreError("Transaction aborted")

    /** The requested range is out of range. */
    data object OutOfRange : UniFirestoreError("Out of range")

    /**
     * An error that does not map to any of the above.
     * The original message is kept in [detail].
     */
    data class Unknown(val detail: String) : UniFirestoreError("Unknown error: $detail")
}
