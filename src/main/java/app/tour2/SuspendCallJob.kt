package app.tour2

/** Runs a suspend block as a job. */
class SuspendCallJob(
    private val block: suspend () -> Unit,
) {
    /**
     * Suspends and throws exactly as the block does, adding no handling.
     */
    suspend fun run() = block()
}
