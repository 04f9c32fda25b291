package app.discovery

/**
 * Runs for a telescope whose logic version predates the activation request, once its state is
 * marked verified: the verified state is handed on to the state listeners.
 */
class VerificationJob(private val manager: ObsaLinManager) {
    fun run() {
        ObsaLinManager.enqueueJob(manager)
    }
}
