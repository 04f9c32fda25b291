/*
 * Turns link state and frame callbacks into LiveData. Each callback launches updateBitmap on
 * Dispatchers.Default, which uses the pipeline mode and logic version to decide whether to post
 * AppController's frame bitmap to bitmapData and how to set stalled. lastBitmap is shared by these
 * calls, so an unchanged bitmap isn't posted twice. setSurface routes the surface texture to
 * VideoStreamManager or AppController, and onCleared undoes the registrations.
 */
package app.observation

import android.app.Application
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.ProductModels
import app.logging.MapHelpers
import mivelor.AppContext
import app.observation3.VideoStreamManager
import app.status.ObsaLinDispatcher
import app.discovery.AppController
import app.discovery.FrameListener
import app.discovery.StateListener
import app.discovery.ViewMode
import app.discovery.GeoStatus
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.unicore.core.ObsaLinFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StreamViewModel(application: Application) : AndroidViewModel(application), StateListener, FrameListener {

    /**
     * Set only through setSurface, so it stays null until a surface is handed over.
     */
    var surfaceTexture: SurfaceTexture? = null
        private set
    /**
     * Last bitmap taken from getFrame; a new value is posted only when it differs from this, and
     * it is reset to null when nothing should show.
     */
    private var lastBitmap: Bitmap? = null

    val bitmapData = MutableLiveData<Bitmap?>()
    val stalled = MutableLiveData<Boolean>(false)

    /**
     * Registers with ObsaLinDispatcher and hands itself to startLink; onCleared undoes both with
     * the same instance.
     */
    init {
        ObsaLinDispatcher.addListener(this)
        AppController.getInstance().startLink(this)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // The state callback supplies only the new state, so updateBitmap reads the frame from
        // linkManager through its default argument.
        viewModelScope.launch(Dispatchers.Default) {
            updateBitmap(state = newState)
        }
    }

    override fun onFrameUpdated(previousState: ObsaLinFrame, frame: ObsaLinFrame) {
        viewModelScope.launch(Dispatchers.Default) {
            frame?.let { updateBitmap(frame = it) }
        }
    }

    /**
     * Synchronized because each callback launches its own coroutine, so several updates can run at
     * once and all read and write lastBitmap; postValue is used since these run off the main
     * thread.
     */
    @Synchronized
    private fun updateBitmap(
        state:ObsaLin = AppController.getInstance().linkManager.getCurrentState(),
        frame: ObsaLinFrame = AppController.getInstance().linkManager.getCurrentFrame()
    ) {
        val pipelineMode = state.pipelineMode

        // ENHANCED_VISION and PLANETEV need a matching frame, and PLANET needs only a frame
        // bitmap; any other mode falls to the final branch.
        val isPositionalSurface = pipelineMode == ViewMode.ENHANCED_VISION || pipelineMode == ViewMode.PLANETEV

        // A positional frame only counts when it has a positive frame id and was
        // itself produced in ENHANCED_VISION or PLANETEV mode.
        val hasValidPositionalFrame = if (isPositionalSurface) {
            val meta = frame.frameInfo.metadata
            meta.frameId > 0 && (meta.pipelineMode == ViewMode.ENHANCED_VISION
                    || meta.pipelineMode == ViewMode.PLANETEV)
        } else {
            false
        }

        // The bitmap is shown for a valid positional frame, or in PLANET mode
        // once a frame bitmap is available.
        var isBitmapVisible = (hasValidPositionalFrame
                || (pipelineMode == ViewMode.PLANET && AppController.getInstance().getFrame() != null))
        val liveBitmapData = bitmapData

        // Non-positional and visible means PLANET with a bitmap present; e.g. lastBitmap null and
        // getFrame returning bitmap B posts B, and a later call still returning B posts nothing.
        if (isBitmapVisible && !isPositionalSurface) {
            val currentBitmap = AppController.getInstance().getFrame()
            if (currentBitmap != lastBitmap) {
                lastBitmap = currentBitmap
                liveBitmapData.postValue(currentBitmap)
            }
        } else if (isBitmapVisible || (isPositionalSurface && hasValidPositionalFrame)) {
            val logicVer = state.ixranixLogicVersion

            when {
                // Up to 1.2: post the latest bitmap and flag a stall while there is none
                logicVer != GeoStatus.UNKNOWN && logicVer <= GeoStatus.V1_2 -> {
                    val currentBitmap = AppController.getInstance().getFrame()
                    if (currentBitmap != lastBitmap) {
                        lastBitmap = currentBitmap
                        liveBitmapData.postValue(lastBitmap)
                    }
                    // The stall flag follows whether a bitmap is currently available.
                    if (lastBitmap == null) {
                        stalled.postValue(true)
                    } else {
                        stalled.postValue(false)
                    }
                }
                logicVer == GeoStatus.V1_3 -> {
                    // Tracks the bitmap without posting it to bitmapData.
                    lastBitmap = AppController.getInstance().getFrame()
                    stalled.postValue(false)
                }
                // 1.4 and newer
                logicVer >= GeoStatus.V1_4 -> {
                    stalled.postValue(false)
                }
            }
        } else {
                // Clearing lastBitmap makes the next available bitmap count as a change, so it is
                // posted again.
                lastBitmap = null
        }

    }

    fun setSurface(surfaceTexture: SurfaceTexture) {
        this.surfaceTexture = surfaceTexture
        // A failing service lookup is caught and treated as no service, which sends the surface to
        // AppController wrapped in a new Surface.
        val videoStream = try {
            AppContext.getService(VideoStreamManager::class.java)
        } catch (e: Exception) {
            null
        }
        // eglEnabled is logged as null when no video stream service was found.
        MapHelpers.logInfo(
            AppLogger.instance,
            "[STREAM-TRACE] setSurface — eglEnabled=${videoStream?.let { ProductModels.eglEnabled }} " +
                "eglMode=${videoStream?.canStream()}",
            LogCategory.AppObservation
        )
        if (videoStream != null && ProductModels.eglEnabled) {
            videoStream.publishOutput("observation", surfaceTexture)
        } else {
            AppController.getInstance().setSurface(Surface(surfaceTexture))
        }
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
        AppController.getInstance().stopLink(this)
        val videoStream = try {
            AppContext.getService(VideoStreamManager::class.java)
        } catch (e: Exception) {
            null
        }
        // Picks the same route as setSurface, reading eglEnabled again at clear time.
        if (videoStream != null && ProductModels.eglEnabled) {
            videoStream.removeOutput("observation")
        } else {
            viewModelScope.launch {
                clearCache()
            }
        }
    }

    private suspend fun clearCache() {
    }

}
