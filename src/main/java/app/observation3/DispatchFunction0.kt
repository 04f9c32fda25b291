/*
 * Packs many unrelated zero-argument callbacks into one class. Each instance holds a target object
 * and a case number, and invoke casts the target to the type that case expects and runs the
 * matching body. A target that does not match its case fails with a ClassCastException when
 * invoked, not when the instance is built. Some cases forward to static helpers on library
 * classes, and some build a view model, DAO or repository from the target. The two larger cases
 * route a floating-button tap to a home sheet, or start a detail load with an analytics event.
 */
package app.observation3

import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.bodies.query.BodyDaoImpl
import app.bodies.query.CatalogRepository
import app.coroutines.BinocularClient
import app.data.geo.LocationSource
import app.debug.DebugOverlayManager
import app.debug2.ArticleRowData
import device.DeviceType
import device.JobType
import device.UniDevice
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.EVMode
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.settings2.SharedUtils
import app.location2.EVAppLocation
import app.location3.UserContextStore
import app.logging.MapHelpers
import app.maps.util.ActivityBusyChecker
import app.objectinfo.Idle
import app.objectinfo.Loading
import app.objectinfo.ObjectDetailViewModel
import app.observation.ScopeViewModel
import observation.ui.components.AlertButton
import app.onboarding2.LaunchViewModel
import app.onboarding2.OneShot
import app.science.AcquisitionStep
import app.science.UniScienceStore
import app.settings3.StorageObservation
import app.storage2.UniStorageStore
import app.storage3.RecentSearchManager
import mivelor.AppContext
import app.viewmodel.ExploreViewModel
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import android.os.Bundle
import android.os.SystemClock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.datamodel.ObjectsPictureDatabase_Impl
import com.fentavel.valrevik.datamodel.UniDatabase_Impl
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import java.util.concurrent.Callable
import org.koin.core.context.GlobalContext

/** Function0 that runs one of several small lambdas on [target], chosen by [caseId]. */
class DispatchFunction0(val target: Any?, val caseId: Int) : () -> Any? {
    /**
     * Side-effect-only cases end in Unit, so every branch yields an Any? value. The else branch
     * takes every caseId outside 0 to 28, negatives included.
     */
    override fun invoke(): Any? = when (caseId) {
        // Reads pending through an unchecked cast to State<Boolean>, which is the same value
        // SnapshotFlowCollectJob mirrors into the store.
        0 -> ((target as ScopeViewModel).pending as State<Boolean>).value
        1 -> SerialDescriptorImpl.a(target as SerialDescriptorImpl)
        2 -> {
            val b = target as BinocularClient
            try {
                // If no global Koin context has started, the result is null without a lookup. An
                // exception from the lookup or from findSession also yields null.
                GlobalContext.getOrNull()?.get<EnvisionSessionManager>()?.findSession(b.sessionId)
            } catch (e: Exception) { null }
        }
        // Runs the button's action and drops whatever it returns.
        3 -> { (target as AlertButton).action.invoke(); Unit }
        4 -> TextAnnotatedStringNode.d(target as TextAnnotatedStringNode)
        5 -> TextStringSimpleNode.a(target as TextStringSimpleNode)
        6 -> SnapshotStateObserver.b(target as SnapshotStateObserver)
        7 -> RoomDatabase.d(target as Runnable)
        8 -> RoomDatabase.b(target as Callable<*>)
        9 -> SharedSQLiteStatement.a(target as SharedSQLiteStatement)
        10 -> AndroidSQLiteDriverConnectionPool.a(target as AndroidSQLiteDriverConnectionPool)
        11 -> SavedStateRegistryController.Companion.a(target as SavedStateRegistryOwner)
        12 -> FrameworkSQLiteOpenHelper.a(target as FrameworkSQLiteOpenHelper)
        // UniLocationManager's external location provider (moved).
        13 -> app.location3.UserContextLocationProvider(target as UserContextStore).invoke()
        // Constructs a new LaunchViewModel on each invoke, and nothing here keeps it.
        14 -> LaunchViewModel(target as ValreVikApplication)
        15 -> { (target as ArticleRowData).onClick.invoke(); Unit }
        16 -> CatalogRepository(target as ObjectsPictureDatabase_Impl)
        17 -> BodyDaoImpl(target as UniDatabase_Impl)
        // Empties the in-memory list first, then removes the stored key with apply, which writes
        // asynchronously, then logs. Observers of itemsState see the empty list before the
        // preference write finishes.
        18 -> (target as RecentSearchManager).run { itemsState.value = emptyList(); prefs.edit().remove("recentSearch.items").apply(); MapHelpers.logInfo(AppLogger.instance, "[RecentSearchManager] Cleared all", LogCategory.AppPersistance); Unit }
        // Returns an iterator over the array. Case 20 does the same for any Iterable.
        19 -> (target as Array<*>).iterator()
        20 -> (target as Iterable<*>).iterator()
        21 -> { (target as UniStorageStore).refresh(force = true); Unit }
        22 -> (target as StorageObservation).uploadProgress
        23 -> (target as SnapshotStateList<*>).clear()
        // The ref is read only at invoke time, so a device set after this object was built is
        // still seen. A null device makes the case a no-op. The coordinator's id and device fields
        // are set before the settings sheet is presented.
        24 -> {
            (target as Ref.ObjectRef<MutableState<UniDevice?>>).element.value?.let { device ->
                AppPresentationCoordinator.settingsDeviceId = device.id
                AppPresentationCoordinator.settingsDevice = device
                AppPresentationCoordinator.presentHomeFromTelemetry(ActiveSheet.DeviceSettings)
            }
            Unit
        }
        // Sets the in-memory flag and the stored boolean to false together, so both hold the same
        // value.
        25 -> (target as DebugOverlayManager).run { showTimeOverlay.value = false; prefs.edit().putBoolean("uni_debug_show_time_overlay", false).apply(); Unit }
        // Returns the value the sheet is settling toward, which can differ from its current value
        // during an animation.
        26 -> (target as BottomSheetScaffoldState).bottomSheetState.targetValue
        27 -> {
            // The target may be null when there is no main device. The branches below are tested
            // in order and the first match wins. For example, a selected Envision device opens the
            // Envision firmware sheet even while science capture is running, because the Envision
            // branch comes first.
            val mainDevice = target as UniDevice?
            val sciStore = AppContext.get(UniScienceStore::class.java)
            val isCalibInProgress = sciStore.paramsFilledState.value
            val isSciReadyState = mainDevice?.currentJob?.type == JobType.SCIENCE_ACQUISITION
            // True when the science stage is one of the dark-frame stages or the persisted
            // end-screen flag is set. A missing flag counts as false.
            val isSciFocusCalibrate = sciStore.stage.value in UniScienceStore.darkFrameStages
                    || sciStore.prefs.getBoolean("pending_end_screen", false)
            when {
                mainDevice != null && ActivityBusyChecker.isEnvision(mainDevice) -> {
                    val job = mainDevice.currentJob?.type
                    when {
                        // A selected Envision device goes to the firmware update sheet before its
                        // job is checked.
                        mainDevice.isSelected -> AppPresentationCoordinator.presentHomeFromTelemetry(
                            ActiveSheet.EnvisionFirmwareUpdate
                        )
                        job == JobType.ENVISION_SYNC_FAILED -> {
                            val ev = AppContext.get(EnvisionControlStore::class.java)
                            // The retry runs in the control store's own scope, so this case
                            // returns Unit without waiting for the handshake.
                            ev.scope.launch { ev.retryHandshake(mainDevice) }
                        }
                        else -> {
                            // Records the device as the secondary device before presenting the
                            // Envision control sheet.
                            AppPresentationCoordinator.secondaryDevice = mainDevice.id
                            AppPresentationCoordinator.presentHomeFromTelemetry(
                                ActiveSheet.EnvisionControl
                            )
                        }
                    }
                }
                // Science capture running or its end screen still pending
                isCalibInProgress || isSciReadyState || isSciFocusCalibrate -> {
                    // Fills pendingMode only when it is unset: the persisted session's mode if
                    // there is one, otherwise Occultation. An existing choice is kept.
                    if (sciStore.pendingMode == null) {
                        sciStore.pendingMode =
                            (sciStore.loadPersistedSession()?.mode)
                                ?: AcquisitionStep.Occultation
                    }
                    AppPresentationCoordinator.presentHomeFromTelemetry(
                        ActiveSheet.Science
                    )
                }
                mainDevice != null && mainDevice.isSelected -> {
                    // Reached only when the earlier branches failed. A selected device whose type
                    // is ENVISION but that isEnvision did not match still gets the Envision update
                    // sheet.
                    val updateSheet = if (mainDevice.type == DeviceType.ENVISION)
                        ActiveSheet.EnvisionFirmwareUpdate else
                        ActiveSheet.FirmwareUpdate
                    AppPresentationCoordinator.presentHomeFromTelemetry(updateSheet)
                }
                // An unselected telescope requests observation. Any other device, or no device,
                // falls to the else branch, which only logs.
                mainDevice != null && ActivityBusyChecker.isTelescope(mainDevice) -> {
                    MapHelpers.logInfo(AppLogger.instance, "[FloatingButton] Default → presenting observation from Home", LogCategory.Ui)
                    AppPresentationCoordinator.requestObservation()
                }
                else -> {
                    MapHelpers.logInfo(AppLogger.instance, "[FloatingButton] Default skipped — no telescope as main device (main type: ${mainDevice?.type})", LogCategory.Ui)
                }
            }
            Unit
        }
        28 -> { (target as ExploreViewModel).refreshCatalogue(); Unit }
        else -> {
            // Every other caseId treats the target as an ObjectDetailViewModel. In demo mode only
            // the sky-target load runs, on Dispatchers.Default, and no analytics event is sent.
            // With no selected object, nothing happens in that mode.
            val store = target as ObjectDetailViewModel
            val mode = AppController.getAppController().settings.current().mode
            if (mode == EVMode.Demo) {
                store.selectedObject?.let { obj ->
                    store.viewModelScope.launch(Dispatchers.Default) { store.loadSkyTarget(obj) }
                }
            } else {
                // A null selection compares unequal to 811219 and takes the general branch.
                val isSolarSystem = store.selectedObject?.id == 811219L
                if (isSolarSystem) {
                    // The event bundle carries the item id, the resolved type name or "unknown",
                    // and altitude and azimuth only when a last session exists.
                    AnalyticsTracker.get().addDeviceInfo(Bundle().apply {
                        putLong("item_id", 811219L)
                        putString("content_type", store.selectedObject?.resolveType()?.name ?: "unknown")
                        store.lastSession?.let { putFloat("alt", it.altitude.value); putFloat("az", it.azimuth.value) }
                    }, "goto_selected")
                    // For this id the detail load is skipped and only a Loading event is posted.
                    store.eventData.postValue(OneShot(Loading))
                } else {
                    AnalyticsTracker.get().addDeviceInfo(Bundle().apply {
                        // A missing selection is reported with item_id -1.
                        putLong("item_id", store.selectedObject?.id ?: -1L)
                        putString("content_type", store.selectedObject?.resolveType()?.name ?: "unknown")
                        store.lastSession?.let { putFloat("alt", it.altitude.value); putFloat("az", it.azimuth.value) }
                    }, "goto_selected")
                    // Details load only while the view is visible. Otherwise Idle is posted, which
                    // postValue delivers to observers later on the main thread.
                    if (store.visible) store.loadDetails()
                    else store.eventData.postValue(OneShot(Idle))
                }
            }
            Unit
        }
    }
}
