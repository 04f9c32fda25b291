/*
 * Uploads logs to the beta config's storage path and reports the result through Compose state
 * flags.
 */
package app.assistance

import androidx.compose.runtime.MutableState
import app.model.serial.UniSupportConfig
import app.support.SupportManager

class BetaTestChecker(
    private val repository: SupportManager,
    private val betaConfig: UniSupportConfig,
    private val loadingState: MutableState<Boolean>,
    private val successState: MutableState<Boolean>,
    private val failureState: MutableState<Boolean>,
) {

    /**
     * Both branches clear loadingState. Success sets successState, any exception sets
     * failureState, and neither flag is set back to false here.
     */
    suspend fun check() {
        try {
            repository.uploadLogs(betaConfig.storagePath)
            loadingState.value = false
            successState.value = true
        } catch (e: Exception) {
            loadingState.value = false
            failureState.value = true
        }
    }
}
