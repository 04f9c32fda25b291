package app.discovery

/**
 * The state of the app's link to the telescope service that AppController holds: whether the
 * service is bound and active, the telescope linked and initialized, and frames streaming.
 * LogicVersionApplier reads and clears it under [clientLock].
 */
class ClientViewModel {
    val clientLock = Any()
    @Volatile var bound = false
    @Volatile var linked = false
    @Volatile var initialized = false
    @Volatile var streaming = false
    @Volatile var serviceActive = false
    /** The code of the last error reported, and whether the link can recover from it. */
    var errorCode: String? = null
    var errorRecoverable = true

    /** The telescope is reachable while the service is bound and linked to it. */
    fun isConnected(): Boolean = bound && linked

    fun onError(code: String, recoverable: Boolean) {
        errorCode = code
        errorRecoverable = recoverable
    }

    /** Forgets the link and any error, as after a disconnection. */
    fun reset() {
        synchronized(clientLock) {
            bound = false
            linked = false
            initialized = false
            streaming = false
            serviceActive = false
            errorCode = null
            errorRecoverable = true
        }
    }
}
