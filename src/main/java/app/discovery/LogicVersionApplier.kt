/*
 * Turns the telescope's logic version and pipeline mode into an enabled flag on the telescope
 * client, applied only while the client view model reports an active service, and clears the view
 * model's link flags when the service binder has died.
 */
package app.discovery

import android.os.DeadObjectException
import mivelor.AppContext
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class LogicVersionApplier(val stateRef: Ref.ObjectRef<ObsaLin>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val clientViewModel = AppController.instanceHolder.getInstance().clientViewModel
        val state = stateRef.element
        val ixraNixLogicVersion = state.ixranixLogicVersion
        val pipelineMode = state.pipelineMode
        synchronized(clientViewModel) {
            try {
                synchronized(clientViewModel.clientLock) {
                    if (clientViewModel.serviceActive) {
                        // Example: UNKNOWN gives false; V1_4 in PLANET mode gives true, but any
                        // other mode, or V3_0 and later, gives false; known versions below V1_4
                        // give true.
                        val shouldAutoFocus: Boolean = when {
                            ixraNixLogicVersion == GeoStatus.UNKNOWN -> false
                            ixraNixLogicVersion >= GeoStatus.V1_4 ->
                                pipelineMode == ViewMode.PLANET && ixraNixLogicVersion < GeoStatus.V3_0
                            else -> true
                        }
                        // getTelescopeClient may start EVService again when bound without a
                        // client; a null client leaves the setting unapplied.
                        val client = TelescopeConnectionManager.instanceHolder.getInstance().getTelescopeClient()
                        client?.setEnabled(shouldAutoFocus)
                    }
                }
            } catch (e: DeadObjectException) {
                AppContext.crashlytics()?.recordException(e)
                clientViewModel.bound = false
                clientViewModel.linked = false
                clientViewModel.initialized = false
                clientViewModel.streaming = false
                clientViewModel.onError("105", false)
            } catch (e: Exception) {
                AppContext.crashlytics()?.recordException(e)
            }
        }
    }
}
