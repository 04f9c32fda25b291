package com.fentavel.valrevik.managers

/**
 * Represents errors that can occur during Firestore push operations.
 *
 * ---
 *
 * ### Variants:
 *
 * - [UploadFailed] – Indicates an upload failure with a custom reason.
 */
sealed class FirestorePushError(message: String) : Exception(message) {
    /**
     * The reason becomes the exception message as passed, with no cause attached.
     */
    class UploadFailed(reason: String) : FirestorePushError(reason)
}
