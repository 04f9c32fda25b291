package app.discovery

import app.result2.GeneralLogger

/**
 * The command callback that TelescopeCommands hands to the command queue with a plain function or
 * with itself as [target]; [kind] tells which. A function target (kinds 0, 1 and 26) is called with
 * true when the telescope answers Ok and with false when it answers otherwise or refuses the
 * command. Kind 25 (the identification that TelescopeCommands sends for itself) and kind 28 (the
 * identification of refreshIdentity) only log a refusal: the response itself is handled by
 * TelescopeCommands.handleResponse.
 */
class ZoomListenerAdapter(@JvmField var target: Any?, @JvmField val kind: Int) : FrameSink {

    constructor(kind: Int) : this(null, kind)

    @Suppress("UNCHECKED_CAST")
    private fun report(success: Boolean) {
        when (kind) {
            25, 28 -> if (!success) GeneralLogger.warn("[identify] not accepted (kind=$kind)")
            else -> (target as? Function1<Any?, Any?>)?.invoke(success)
        }
    }

    /** The command was refused before it was answered. */
    override fun onStart() {
        report(false)
    }

    override fun onMessage(captureResult: CaptureResult, str: String?) {
        report(captureResult == CaptureResult.Ok)
    }

    override fun onStop() {
    }
}
