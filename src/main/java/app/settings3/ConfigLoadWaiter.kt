/*
 * Fetches the release config through ReleaseConfigStore, suspending until fetchConfig returns, but
 * only when the observed state is still empty.
 */
package app.settings3

import androidx.compose.runtime.State
import app.firmwareupdate.ReleaseConfigStore
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig

class ConfigLoadWaiter(
    private val configRepository: ReleaseConfigStore,
    private val configState: State<RalbeNiaFirmwareReleaseConfig?>
) {
    suspend fun run() {
        // A non-null value means a config is already held, so no fetch is made.
        if (configState.value == null) {
            configRepository.fetchConfig()
        }
    }
}
