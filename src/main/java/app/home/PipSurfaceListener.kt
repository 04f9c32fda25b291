package app.home

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

import androidx.compose.runtime.MutableState

import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.observation3.VideoStreamManager

/**
 * Surface listener for the PiP TextureView.
 * Applies aspect correction via View.setTransform() and keeps the SurfaceTexture
 * so it can be reattached when the view becomes available again.
 */
class PipSurfaceListener(
    private val textureView: TextureView,
    private val pipController: VideoStreamManager,
    private val surfaceReady: MutableState<Boolean>
) : TextureView.SurfaceTextureListener {

    /**
     * Never reset, so once it reaches 3 every later frame passes that part of the check.
     */
    private var frameCount = 0

    /** Surface handed to the decoder when this view's own texture is drawn into directly. */
    private var ownSurface: Surface? = null

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
        applyAspectCorrection(textureView, w, h)

        AppLogger.instance.logInfo("[PiP TextureView] onSurfaceTextureAvailable saved=${pipController.spareTexture != null}", LogCategory.AppObservation)

        if (pipController.canStream()) {
            val saved = pipController.spareTexture
            if (saved != null) {
                // A saved texture replaces the one just supplied, so output continues into the
                // texture the stream already uses.
                textureView.setSurfaceTexture(saved)
            } else {
                pipController.spareTexture = st
            }
            // spareTexture is non-null here: it was either saved earlier or set to st just above.
            pipController.publishOutput("pip", pipController.spareTexture!!)
            pipController.active = true
            pipController.renderer?.let { renderer ->
                // Replace the renderer's input surface with a fresh one
                val surface = renderer.surfaceTexture?.let { st ->
                    // Release old input surface
                    renderer.inputSurface?.release()
                    // Create a fresh Surface from the renderer's SurfaceTexture
                    val newInputSurface = Surface(st)
                    renderer.inputSurface = newInputSurface
                    AppLogger.instance.logInfo("[VideoSurfaceRenderer] Recreated input surface (old released, new created)", LogCategory.AppObservation)
                    newInputSurface
                }
                // If the renderer has no SurfaceTexture, no surface is created and the decoder
                // keeps its current one.
                if (surface != null) {
                    // Point the decoder at the fresh surface
                    AppController.getInstance().setSurface(surface)
                    AppLogger.instance.logInfo("[VideoStreamManager] Reconnected decoder with fresh Surface", LogCategory.AppObservation)
                }
            }
        } else {
            // Without streaming, the decoder draws straight into this view's own texture.
            AppController.getInstance().setSurface(Surface(st).also { ownSurface = it })
        }
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
        applyAspectCorrection(textureView, w, h)
    }

    /**
     * Returning false tells TextureView not to release st itself, so the saved texture stays
     * usable after this view is gone.
     */
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        AppLogger.instance.logInfo("[PiP TextureView] onSurfaceTextureDestroyed", LogCategory.AppObservation)
        // Keep saved texture for reattach — don't release it
        if (st !== pipController.spareTexture) {
            ownSurface?.release()
            ownSurface = null
            return true
        }
        return false
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
        // The flag turns true on the third update, or on any later one that finds it false.
        frameCount++
        if (!surfaceReady.readStateFlag() && frameCount >= 3) {
            AppLogger.instance.logInfo("[PiP TextureView] Frame $frameCount — setting pipSurfaceReady=true", LogCategory.AppObservation)
            surfaceReady.value = true
        }
    }

    companion object {
        /**
         * Scales the view's transform so 4:3 video fills it without distortion;
         * the overflow is cropped.
         */
        fun applyAspectCorrection(textureView: TextureView, w: Int, h: Int) {
            // Zero sizes are skipped, which also avoids dividing by a zero height.
            if (w <= 0 || h <= 0) return
            // Example: 400x200 gives 2.0 > 1.333, so scaleY = 1.5; 300x300 gives 1.0, so scaleX =
            // 1.333.
            val pipRatio = w.toFloat() / h.toFloat()
            val videoRatio = 4f / 3f
            val scaleX: Float
            val scaleY: Float
            if (pipRatio > videoRatio) {
                // Wider than the video — scale vertically
                scaleX = 1f
                scaleY = pipRatio / videoRatio
            } else {
                // Not wider than the video — scale horizontally
                scaleX = videoRatio / pipRatio
                scaleY = 1f
            }
            val matrix = Matrix()
            // Scaling about the centre crops the overflow equally from both sides.
            matrix.setScale(scaleX, scaleY, w / 2f, h / 2f)
            textureView.setTransform(matrix)
        }
    }
}
