/*
 * Starts one of two firmware update coroutines on the caller's scope, passing the same callback
 * and the same four dependencies to either one. Unlike the other launchers here, it sends no
 * status itself, so any message the user sees comes from the launched coroutine.
 */
package app.branelix

import app.envision.stream.BraneLixOverrides
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.ReleaseConfigStore
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StagingLauncher(
    private val scope: CoroutineScope,
    private val callback: Function1<Any?, Any?>,
    private val controller: BraneLixOverrides,
    private val repository: ReleaseConfigStore,
    private val store: EnvisionManifestStore,
    private val settings: EnvisionUpdateController,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                scope.launch(
                    FakeUpdateCoroutine(callback, controller, repository, store, settings)
                )
            }
            else -> {
                // Any kind other than 0 takes this branch.
                scope.launch(
                    FirmwareRescueStarter(callback, controller, repository, store, settings)
                )
            }
        }
        return Unit
    }
}
