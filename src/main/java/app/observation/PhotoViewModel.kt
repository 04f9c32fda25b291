/*
 * Saves telescope frames as pictures and reports the outcome through LiveData events for the
 * screen. State changes from ObsaLinDispatcher decide whether capture is possible, and leaving an
 * EV-style mode can start an autosave. A manual save checks permission and storage first. Live
 * modes then save through a mode change, and other modes turn the controller's current frame into
 * pictures. While isSaving is true, frames from the frame source go to processFrame, where
 * frameTaken lets only the first one through after each reset.
 */
package app.observation

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.BitmapCallback
import app.discovery.EVMode
import app.discovery.GeoStatus
import app.discovery.StateListener
import app.discovery.ViewMode
import app.discovery.currentState
import app.location2.NetworkTimeSync
import app.media.PictureStore
import app.onboarding2.OneShot
import app.status.ObsaLinDispatcher
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.unicore.core.EVFrameMetadata
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import java.util.concurrent.atomic.AtomicBoolean

class PhotoViewModel(application: Application) :
    AndroidViewModel(application), BitmapCallback, StateListener {
    @JvmField
    var state: ObsaLin? = null

    /**
     * Written only by onStateChanged: true when the pipeline is in one of eight live, EV, sun or
     * moon modes, the system state is not blocking and the session is not paused.
     */
    val canCapture = MutableLiveData<Boolean>(false)
    @JvmField
    val isSaving = MutableLiveData<Boolean>(false)
    /**
     * Each source recomputes from the other's current value, and a null isSaving counts as not
     * saving, so canCapture true with isSaving unset gives true.
     */
    val saveAvailable = MediatorLiveData<Boolean>().apply {
        addSource(canCapture) { value = it && isSaving.value != true }
        addSource(isSaving) { value = canCapture.value == true && it != true }
    }

    @JvmField
    val errorEvent = MutableLiveData<OneShot<WarningKind>>()
    @JvmField
    val resultEvent = MutableLiveData<OneShot<SavedImage>>()

    /**
     * Looked up through AppController.get() on every access, not cached.
     */
    private val appController
        get() = AppController.get()

    /** Set by the frame that a save takes: the telescope streams on, and the frames after it are not saved again. */
    private val frameTaken = AtomicBoolean(false)

    /**
     * Both registrations last until onCleared removes them.
     */
    init {
        appController.frameSource.frameCallback = this
        ObsaLinDispatcher.addListener(this)
    }

    /**
     * Frames are dropped unless a save is running, and each frame that arrives during a save
     * starts its own IO coroutine.
     */
    override fun onBitmap(bitmap: Bitmap, frameMetadata: EVFrameMetadata?) {
        if (isSaving.value == true) {
            viewModelScope.launch(Dispatchers.IO) {
                processFrame(bitmap, frameMetadata)
            }
        }
    }

    /**
     * postValue accepts calls from any thread.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        canCapture.postValue(
            (newState.getPipelineMode() == ViewMode.LIVE_VIEW ||
                    newState.getPipelineMode() == ViewMode.ENHANCED_VISION ||
                    newState.getPipelineMode() == ViewMode.PLANET ||
                    newState.getPipelineMode() == ViewMode.PLANETEV ||
                    newState.getPipelineMode() == ViewMode.SUN ||
                    newState.getPipelineMode() == ViewMode.MOON ||
                    newState.getPipelineMode() == ViewMode.MOONEV ||
                    newState.getPipelineMode() == ViewMode.SUNEV
                    ) &&
                    !newState.systemState.isBlocking() &&
                    !newState.paused
        )
        // Fires only when the previous mode was one of the four EV-style modes and the new one
        // differs, so ENHANCED_VISION to LIVE_VIEW triggers it but PLANETEV to PLANETEV does not.
        if (previousState.getPipelineMode() == ViewMode.ENHANCED_VISION && (newState.getPipelineMode() != ViewMode.ENHANCED_VISION) ||
            previousState.getPipelineMode() == ViewMode.PLANETEV && (newState.getPipelineMode() != ViewMode.PLANETEV) ||
            previousState.getPipelineMode() == ViewMode.MOONEV && (newState.getPipelineMode() != ViewMode.MOONEV) ||
            previousState.getPipelineMode() == ViewMode.SUNEV && (newState.getPipelineMode() != ViewMode.SUNEV)
        ) {
            // Leaving an enhanced or EV mode autosaves the frame of the mode just left, unless the
            // unit is in demo or the user turned off the observation settings' auto-save, which
            // defaults to on.
            if (newState.ixraNixType !== EVMode.Demo &&
                GlobalContext.get().get<UserPreferencesStore>().readBoolean(SettingKey.ObservationAutoSaveEnabled)
            ) {
                // Cleared before isSaving turns on so the next frame reaching processFrame is not
                // skipped by a flag left from an earlier save.
                frameTaken.set(false)
                isSaving.postValue(true)
                viewModelScope.launch(Dispatchers.IO) {
                    // Passes previousState so the save works from the mode just left, not the new
                    // one.
                    saveFrame(previousState)
                }
            }
        }
    }

    /**
     * Manual save, started from the screen.
     */
    fun saveFrame() {
        frameTaken.set(false)
        isSaving.postValue(true)
        // On Android 10 and lower, writing to shared storage needs WRITE_EXTERNAL_STORAGE, so
        // without it the save ends at once with NotPermitted and isSaving cleared.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            errorEvent.postValue(OneShot(WarningKind.NotPermitted))
            isSaving.postValue(false)
            return
        }
        // The state is read once on the calling thread, and the coroutine's mode checks use this
        // snapshot even if the state changes meanwhile.
        val state = appController.linkManager.currentState()
        val pipelineMode = state.getPipelineMode()
        AnalyticsTracker.instanceProvider.get().logEvent("save_frame")
        viewModelScope.launch(Dispatchers.IO) {
            // Any storage state other than mounted ends the save with TakePictureFailure.
            val mediaStorageState = Environment.getExternalStorageState()
            val isWriteable =
                mediaStorageState == Environment.MEDIA_MOUNTED
            if (!(isWriteable)) {
                errorEvent.postValue(
                    OneShot(
                        WarningKind.TakePictureFailure
                    )
                )
                isSaving.postValue(false)
            } else if (pipelineMode == ViewMode.LIVE_VIEW ||
                pipelineMode == ViewMode.ENHANCED_VISION ||
                (state.ixranixLogicVersion >= GeoStatus.V3_0 && pipelineMode == ViewMode.PLANET) ||
                pipelineMode == ViewMode.PLANETEV ||
                pipelineMode == ViewMode.SUN ||
                pipelineMode == ViewMode.MOON ||
                pipelineMode == ViewMode.SUNEV ||
                pipelineMode == ViewMode.MOONEV
            ) {
                // Live modes are handled by a mode change instead of saving the current frame
                launch {
                    // isSaving stays true on this path, so frames arriving in onBitmap are saved
                    // by processFrame.
                    changeMode(pipelineMode)
                }
            } else {
                // Reached by modes outside the live list, including PLANET when
                // ixranixLogicVersion is below V3_0.
                val pictureStore = PictureStore.holder.requireValue()
                val application = getApplication<Application>()
                val bitmap = appController.getFrame()
                val createdPictures = (if (bitmap != null) {
                    // A demo unit stamps the picture with NetworkTimeSync's current time, and
                    // otherwise the stored frame info's timestamp is kept.
                    val timestamp =
                        if ((appController.linkManager.currentState()) .ixraNixType === EVMode.Demo) {
                            NetworkTimeSync.STATE.requireValue().currentTime(false)
                        } else {
                            (pictureStore.frameInfo).timestamp
                        }
                    // Copies the frame info with only the timestamp replaced.
                    val evFrameMetadata = with(EVFrameMetadata) {
                        (pictureStore.frameInfo).withOverrides(
                            timestamp = timestamp
                        )
                    }
                    // A null frame skips this call and yields an empty list, which is then
                    // reported as a failure.
                    pictureStore.createOverlays(
                        application, bitmap, evFrameMetadata
                    )
                } else emptyList())
                if (createdPictures.isEmpty()) {
                    errorEvent.postValue(
                        OneShot(
                            WarningKind.TakePictureFailure
                        )
                    )
                } else {
                    if (bitmap != null) {
                        // Only the first created picture's id is paired with the bitmap in the
                        // result event.
                        val pictureStoreId = createdPictures.firstOrNull()?.id
                        if (pictureStoreId != null) {
                            resultEvent.postValue(OneShot(SavedImage(pictureStoreId, bitmap)));
                        }
                    }
                }
                // Cleared on both the success and failure outcomes of this branch.
                isSaving.postValue(false)
            }
        }
    }

    /** The first frame handed in while a save runs is saved with its metadata, and the result posted. */
    private fun processFrame(bitmap: Bitmap, frameMetadata: EVFrameMetadata?) {
        // getAndSet makes the check and the claim one step, so among concurrent IO coroutines only
        // the first after a reset continues.
        if (frameTaken.getAndSet(true)) return
        val pictureStore = PictureStore.holder.requireValue()
        // Without per-frame metadata, the stored frame info is used instead.
        val created = pictureStore.createOverlays(getApplication(), bitmap, frameMetadata ?: pictureStore.frameInfo)
        // The created pictures and the bitmap are handed on together.
        ResultPostCoroutine(created, this, bitmap, null).invokeSuspend(Unit)
    }

    /** A live mode saves by switching the telescope's observing mode (ModeChangeCoroutine). */
    private fun changeMode(mode: ViewMode) {
        ModeChangeCoroutine(mode, this, null).invokeSuspend(Unit)
    }

    /** The autosave of the EV mode just left (SaveFrameCoroutine). */
    private fun saveFrame(state: ObsaLin) {
        SaveFrameCoroutine(this, state, null).invokeSuspend(Unit)
    }

    /**
     * Unhooks this view model so the frame source and dispatcher stop calling it after it is
     * cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        appController.frameSource.frameCallback = null
        ObsaLinDispatcher.removeListener(this)
    }
}
