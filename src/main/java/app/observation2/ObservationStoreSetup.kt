/*
 * Wires one device's observation ViewModels into the shared ObservationStore so their state
 * reaches the store. bind gets the four ViewModels once per setup instance and records the device
 * id. It then either ends early for excluded devices and repeat bindings, or hands the ViewModels
 * to the store and registers LiveData observers and flow collectors on the store's scope.
 * storeLazy must resolve to an ObservationStore, and alignPending, set last, is what marks a
 * completed bind.
 */
package app.observation2

import app.observation.ObservationViewModel
import app.observation.PhotoViewModel
import app.observation.ScopeViewModel
import app.observation.VisionViewModel
import app.settings.KoinResolver
import app.logging.info
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.status.ObsaLinDispatcher
import app.observation3.ObservationLaunchJob
import app.observation3.ObservationStore
import app.observation3.ObservationUpdateHandler
import app.observation3.PipelineObserver
import app.discovery.AppController
import device.UniDevice
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Binds the observation ViewModels of a telescope to the shared [ObservationStore].
 */
class ObservationStoreSetup {
    var observationViewModel: ObservationViewModel? = null
    var scopeViewModel: ScopeViewModel? = null
    var photoViewModel: PhotoViewModel? = null
    var visionViewModel: VisionViewModel? = null
    var ownerRef: WeakReference<*>? = null

    /**
     * Resolved on first access under a lock, so every caller shares one instance; bind casts it to
     * ObservationStore.
     */
    val storeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinResolver(this, 9))
    // The devices store, whose main device home's observation setup binds (KoinResolver 10 is the gallery's store).
    val stateLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinResolver(this, 20))

    /**
     * Binds the store to the given owner's ViewModels and device, registering observers and
     * launching collectors on store.scope.
     */
    fun bind(owner: ViewModelStoreOwner, device: UniDevice) {
        val provider = ViewModelProvider(owner)
        // ViewModels are fetched only on the first call; later calls with a different owner keep
        // the first owner's instances.
        if (observationViewModel == null) {
            observationViewModel = provider.get(ObservationViewModel::class.java)
            scopeViewModel = provider.get(ScopeViewModel::class.java)
            photoViewModel = provider.get(PhotoViewModel::class.java)
            visionViewModel = provider.get(VisionViewModel::class.java)
        }
        val store = storeLazy.value as ObservationStore
        // These assertions rely on the block above having run on this or an earlier call.
        val vmOps = this.observationViewModel!!
        val telescopeController = this.visionViewModel!!
        val photoVm = this.photoViewModel!!
        val motorController = this.scopeViewModel!!
        val deviceId = device.id
        // Set before the exclusion and re-bind checks, so the store records the id even when the
        // method returns early.
        store.telescopeDeviceId = deviceId

        // Only the first eight characters of the id's string form are logged.
        AppLogger.info(
            "[ObservationStore] setup bound to telescope ${device.name} (id: ${deviceId.toString().take(8)})",
            LogCategory.AppObservation
        )

        // For an excluded device no ViewModel is wired: mock mode returns at once, otherwise
        // executeControl runs and the method returns.
        if (ObservationStore.isDeviceExcluded(device)) {
            if (store.isMockMode) {
                return
            }
            store.executeControl()
            return
        }

        // Compared by identity: while alignPending is still set and the store holds this same
        // ObservationViewModel instance, returning here keeps every observer and collector from
        // being registered a second time.
        if (store.alignPending && store.viewModel === vmOps) {
            AppLogger.info("[ObservationStore] Already bound to same ViewModels, skipping re-bind", LogCategory.AppObservation)
            return
        }

        // The store's references are replaced before any observer or collector below is
        // registered.
        store.viewModel = vmOps
        store.controller = telescopeController
        store.visionController = photoVm
        store.multiMedia = motorController

        store.observeData(vmOps.infoAvailableLiveData, ObservationUpdateHandler(store, 9))
        store.observeData(vmOps.operatorLiveData, ObservationUpdateHandler(store, 20))
        store.observeData(vmOps.alignmentStateLiveData, ObservationUpdateHandler(store, 21))

        store.observeData(vmOps.statusLiveData, ObservationUpdateHandler(store, 0))
        store.observeData(vmOps.toastLiveData, ObservationUpdateHandler(store, 1))
        store.observeData(vmOps.overlayStateLiveData, ObservationUpdateHandler(store, 2))
        store.observeData(vmOps.frameStateLiveData, ObservationUpdateHandler(store, 3))
        store.observeData(vmOps.observationEnabledLiveData, ObservationUpdateHandler(store, 4))

        // The Job is kept on the store because two later launches use it as their parent, so
        // cancelling simulationJob also cancels them.
        store.simulationJob = store.scope.launch {
            vmOps.frameStream.collect { store.onFrame(it) }
        }

        // The view model's snapshot states go to the store as children of the frame collection (ObservationLaunchJob):
        // the shown tracking is the slew-tracking bit that alignmentFinished and the goto inference read, and a failed
        // alignment (askForAlignment) sets its homing flow, which asks for orientation help.
        store.scope.launch(store.simulationJob!!) { ObservationLaunchJob(this, vmOps, store).run() }

        // PipelineObserver takes the ViewModel as well as the store, with argument order differing
        // for frameIdLiveData.
        store.observeData(vmOps.modeLiveData, PipelineObserver(store, vmOps, 0))
        store.observeData(vmOps.extraFlagLiveData, ObservationUpdateHandler(store, 5))
        store.observeData(vmOps.levelLiveData, ObservationUpdateHandler(store, 16))
        store.observeData(vmOps.gotoEnabledLiveData, ObservationUpdateHandler(store, 17))
        store.observeData(vmOps.goToInfoLiveData, PipelineObserver(store, vmOps, 1))
        store.observeData(vmOps.frameIdLiveData, PipelineObserver(vmOps, store))
        store.observeData(vmOps.frameCountLiveData, ObservationUpdateHandler(store, 18))
        store.observeData(vmOps.timestampLiveData, ObservationUpdateHandler(store, 19))

        // Registered again on every bind that gets past the checks above.
        ObsaLinDispatcher.listen(store.stateListener)
        // Seeds aligningFlow once from the controller's current status; any exception, such as a
        // failed cast, is swallowed and the flow keeps its previous value.
        runCatching {
            store.aligningFlow.value =
                (AppController.instanceHolder.get() as AppController).stateManager.getCurrentState().status.isAligning()
        }

        store.observeData(telescopeController.stabilizedLive, ObservationUpdateHandler(store, 6))
        store.observeData(telescopeController.primaryProgressLive, ObservationUpdateHandler(store, 7))
        store.observeData(telescopeController.secondaryProgressLive, ObservationUpdateHandler(store, 8))

        // Runs as a child of the frame collection job
        val job = store.simulationJob
        // Re-reads the property and launches only when a frame job exists, so this collection is
        // cancelled together with it.
        if (job != null) {
            store.scope.launch(job) {
                telescopeController.videoFrame.collect { store.onCameraFrame(it) }
            }
        }

        store.observeData(photoVm.isSaving, ObservationUpdateHandler(store, 11))
        store.observeData(photoVm.saveAvailable, ObservationUpdateHandler(store, 12))
        store.observeData(photoVm.resultEvent, ObservationUpdateHandler(store, 13))

        store.observeData(motorController.statusText, ObservationUpdateHandler(store, 14))
        store.observeData(motorController.busy, ObservationUpdateHandler(store, 15))

        // Launched without the frame job as parent, so cancelling simulationJob leaves this
        // collection running.
        store.scope.launch {
            motorController.snapshots.collect { store.onVisionSnapshot(it) }
        }

        // Called only after every observer and collector above is attached.
        telescopeController.refreshState()
        motorController.loadAxisSettings()
        // Set last, so if any step above throws, the flag stays unset and the next call binds
        // fully again.
        store.alignPending = true

        AppLogger.info("[ObservationStore] Setup complete — bound to 4 v4 ViewModels + ObsaLin listener", LogCategory.AppObservation)
    }
}
