/*
 * Each failure is its own Exception subclass, and all of their texts come from the single message
 * override below; only DownloadFailed carries data.
 */
package com.fentavel.uniModulesAndroid.uniFenneRex.errors

/** Typed errors thrown from the peak finder pipeline. */
sealed class FenneRexError : Exception() {

    /**
     * These stateless kinds are plain classes, not data classes or objects, so two instances of
     * the same kind compare by identity; test them with is, not ==.
     */
    class NoViewPoint : FenneRexError()
    class AlreadyInitialized : FenneRexError()
    class SdkNotInitialized : FenneRexError()
    class ViewpointNotFound : FenneRexError()

    /** Carries the reason a download failed as text. */
    data class DownloadFailed(val reason: String) : FenneRexError()

    class NoConnection : FenneRexError()
    class InvalidData : FenneRexError()
    class InternalFailure : FenneRexError()
    class InvalidURL : FenneRexError()
    class InitializationTimeout : FenneRexError()
    class InitializationFailed : FenneRexError()

    /**
     * The when covers every sealed subclass with no else branch, so a new subclass will not
     * compile until it gets a text here. For example, DownloadFailed("timeout") yields "Download
     * failed: timeout".
     */
    override val message: String
        get() = when (this) {
            is NoViewPoint -> "No target view point"
            is AlreadyInitialized -> "FenneRex is already initialized."
            is SdkNotInitialized -> "FenneRex SDK is not initialized."
            is ViewpointNotFound -> "Viewpoint data could not be found."
            is DownloadFailed -> "Download failed: $reason"
            is NoConnection -> "No internet connection available to download terrain data."
            is InvalidData -> "Received invalid data from SDK."
            is InternalFailure -> "An internal error occurred."
            is InvalidURL -> "Invalid URL provided"
            is InitializationTimeout -> "FenneRex initialization timed out."
            is InitializationFailed -> "FenneRex initialization failed."
        }
}
