package app.observation3

import android.graphics.SurfaceTexture
import android.view.Surface
import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.ProductModels
import app.logging.logInfo
import app.logging.logWarning

/**
 * The live-video stream — manages the legacy stream surface (connecting the video decoder)
 * and the output surfaces published to the renderer.
 */
class VideoStreamManager {
    var streamTexture: SurfaceTexture? = null
    var streamSurface: Surface? = null
    var renderer: VideoSurfaceRenderer? = null
    var spareTexture: SurfaceTexture? = null
    @JvmField var active: Boolean = false
    /** Requested outputs (id → `SurfaceTexture`), kept so they can be republished to a new renderer. */
    val outputs = LinkedHashMap<String, SurfaceTexture>()
    /** Outputs already applied to the current renderer. */
    val appliedOutputs = LinkedHashMap<String, SurfaceTexture>()
    /**
     * This lock guards both output maps. Renderer calls happen outside it.
     */
    val lock = Any()

    /** Creates the legacy stream surface and hands it to the device's decoder. */
    fun createLegacySurface() {
        // A call is a no-op once a texture exists. If creation fails, the fields stay null, so a
        // later call retries.
        if (streamTexture != null) return
        try {
            // The stream buffer defaults to 1920×1080.
            val tex = SurfaceTexture(0).also { it.setDefaultBufferSize(1920, 1080) }
            val surf = Surface(tex)
            // The fields are assigned only after the device accepts the surface, so a throw here
            // leaves nothing half-set.
            try {
                AppController.getInstance().setSurface(surf)
            } catch (e: Exception) {
                surf.release(); tex.release(); throw e
            }
            streamTexture = tex
            streamSurface = surf
            AppLogger.logInfo("[VideoStreamManager] Legacy stream surface created — decoder connected", LogCategory.AppObservation)
        } catch (e: Exception) { AppLogger.logWarning("[VideoStreamManager] Failed to create stream surface: ${e.message}", LogCategory.AppObservation) }
    }

    /** Whether outputs can be streamed: the renderer path is enabled and a renderer is attached. */
    fun canStream(): Boolean = ProductModels.squareEnabled && renderer != null

    /** Republishes all requested outputs to a newly attached renderer. */
    fun republishOutputs() {
        val r = renderer ?: return
        // appliedOutputs is made equal to outputs under the lock, and surfaces are created from
        // the snapshot outside it. After this, publishing the same texture again is skipped.
        val snapshot = synchronized(lock) {
            appliedOutputs.clear()
            appliedOutputs.putAll(outputs)
            outputs.toMap()
        }
        if (snapshot.isEmpty()) return
        AppLogger.logInfo("[VideoStreamManager] Re-publishing ${snapshot.size} output(s) to the new renderer: ${snapshot.keys}", LogCategory.AppObservation)
        snapshot.forEach { (id, tex) ->
            r.setOutputSurface(id, Surface(tex))
        }
    }

    /** Publishes an output; it is held until a renderer is attached and applied only once per texture. */
    fun publishOutput(id: String, tex: SurfaceTexture) {
        // When the renderer path is disabled, the output is not even recorded, so it will not be
        // republished later.
        if (!ProductModels.squareEnabled) return
        // The output is recorded before the renderer check, so a request made without a renderer
        // is applied by republishOutputs.
        synchronized(lock) { outputs[id] = tex }
        val r = renderer
        if (r == null) {
            AppLogger.logInfo("[VideoStreamManager] output '$id' requested — renderer not up yet, held until it is", LogCategory.AppObservation)
            return
        }
        val apply = synchronized(lock) {
            // The comparison is by identity. The same texture instance is skipped, while a new
            // texture under the same id replaces the old one and is applied.
            if (appliedOutputs[id] === tex) {
                false
            } else {
                appliedOutputs[id] = tex; true
            }
        }
        if (!apply) {
            AppLogger.logInfo("[VideoStreamManager] output '$id' already applied to this renderer — nothing to do", LogCategory.AppObservation)
            return
        }
        // Each apply wraps the texture in a new Surface.
        r.setOutputSurface(id, Surface(tex))
    }

    /** Removes an output and detaches it from the renderer. */
    fun removeOutput(id: String) {
        // The output is removed from both maps, so publishing the same texture again later is
        // applied instead of skipped.
        synchronized(lock) { outputs.remove(id); appliedOutputs.remove(id) }
        renderer?.removeOutputSurface(id)
    }
}
