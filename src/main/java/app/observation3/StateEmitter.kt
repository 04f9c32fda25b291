/*
 * One FlowCollector whose constructor kind selects among four unrelated handlers, with target and
 * holder cast to the types that kind needs at each emit. A firmware-progress handler refreshes a
 * foreground service, two adapters map values and forward them to another collector, and the
 * default pushes a map's visible bounds to an offline data manager. Pairing a kind with objects of
 * the wrong type fails with a cast exception on the first value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.observation3

import androidx.datastore.preferences.core.Preferences
import app.data.PreferenceKeys
import app.data.PreferenceValue
import app.discovery.AppController
import app.discovery.ViewMode
import app.events2.AlignmentFailed
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.offline.UniOfflineDataManager
import app.ui.scaffold.EvUtils
import com.google.maps.android.compose.CameraPositionState as ApiClient
import kotlin.Result.Failure as CoroutineFailure
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import com.fentavel.unicore.core.ObsaLin
import device.UniDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind picks both the branch and what target and holder must be (kind 0, the alignment verdict, is
 * AskForAlignmentCollector). Kind 1 needs a service plus an IntRef, kinds 2 and 3 a downstream FlowCollector, any other
 * kind an ApiClient plus UniOfflineDataManager.
 */
class StateEmitter(
    private val kind: Int,
    private val target: Any?,
    private val holder: Any?,
) : FlowCollector<Any?> {
    /**
     * The default branch ignores the emitted value and reads the bounds from the camera state on
     * every emit.
     */
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            1 -> {
                val state = value as RalbeNiaFirmwareUpdateScreenState
                val service = this.target as RalbeNiaForegroundService
                val progressPercent = RalbeNiaForegroundService.Companion.progressPercent(state)
                val state2 = this.holder as Ref.IntRef
                // The holder keeps the last percent shown, so 40 followed by 40 skips the refresh,
                // while 40 followed by 41 stores 41 and refreshes once.
                if (progressPercent != state2.element) {
                    state2.element = progressPercent
                    service.updateForeground()
                }
            }
            2 -> {
                val prefs = value as Preferences
                // A missing key yields null, which is still wrapped and forwarded.
                val storedValue = PreferenceValue(prefs.get(PreferenceKeys.VALUE) as String?)
                (this.target as FlowCollector<Any?>).emit(storedValue)
            }
            3 -> {
                val devices = value as List<UniDevice>
                var match: Any? = null
                // Takes the first device whose id equals the holder's; with no match, null is
                // emitted downstream.
                for (device in devices) {
                    if (device.getId() == (this.holder as UniDevice).getId()) {
                        match = device
                        break
                    }
                }
                (this.target as FlowCollector<Any?>).emit(match)
            }
            else -> {
                // Each of projection, visibleRegion and latLngBounds may be null, and any null
                // drops this value without notifying the manager.
                val mapInteractionHandler = (this.target as ApiClient).projection
                if (mapInteractionHandler != null) {
                    val controller = mapInteractionHandler.visibleRegion
                    if (controller != null) {
                        val mapProjection = controller.latLngBounds
                        if (mapProjection != null) {
                            val visibleBounds = mapProjection
                            if (visibleBounds != null) {
                                (this.holder as UniOfflineDataManager).onVisibleBoundsChanged(visibleBounds)
                            }
                        }
                    }
                }
            }
        }
    }
}
