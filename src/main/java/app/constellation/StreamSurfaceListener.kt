/*
 * When the view's texture becomes available and the listener was built without a SurfaceTexture,
 * it paints one placeholder frame onto the view's own texture, then hands the new texture to the
 * model. The frame is the stream bitmap state if it has a value, else the frame from
 * AppController, else a blank bitmap. It is drawn unscaled and horizontally centred. Exceptions
 * from reading state or drawing are sent to Crashlytics when it is available, not thrown.
 * Registration with the model follows either way, and the other callbacks do nothing.
 */
package app.constellation

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.State
import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.observation.StreamViewModel
import app.widgets.ZoomTextureView
import mivelor.AppContext

/**
 * Handles the TextureView's [SurfaceTexture] lifecycle.
 *
 * Draws the current frame onto the view and registers the output surface
 * with [StreamViewModel] when it becomes available.
 */
class StreamSurfaceListener(
    private val surface: SurfaceTexture?,
    private val view: ZoomTextureView,
    private val model: StreamViewModel,
    private val bitmap: State<Bitmap?>
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(
        st: SurfaceTexture,
        w: Int,
        h: Int
    ) {

        // A non-null constructor surface skips painting entirely; only the model registration
        // below runs.
        if (this.surface == null) {
            var caughtException: Exception? = null

            var bitmap: Bitmap? = null
            try {
                bitmap = this.bitmap.value

            } catch (e: Exception) {
                caughtException = e

            }

            if (caughtException == null) {
                try {
                    // Returns the stream bitmap, else the last frame, else a blank bitmap of the view's size.
                    fun getRenderBitmap(): Bitmap {
                        // coerceAtLeast(1) keeps a view not yet laid out (0x0) from passing a zero
                        // dimension, which Bitmap.createBitmap rejects.
                        return if (bitmap != null) this.bitmap.value!! else AppController.instance.getFrame() ?: Bitmap.createBitmap(
                            this.view.width.coerceAtLeast(1),
                            this.view.height.coerceAtLeast(1),
                            Bitmap.Config.ARGB_8888
                        )
                    }

                    val renderBitmap = getRenderBitmap()
                    // Render bitmap to texture
                    val customTexture = this.view.surfaceTexture
                    if (customTexture != null) {
                        val canvasSurface = Surface(customTexture)
                        try {
                            val scaleFactor = renderBitmap.width
                            // The destination has the bitmap's own size, so this only centres it:
                            // a 1080-wide view and 720-wide bitmap give offsetX 180, spanning
                            // 180..900, while a bitmap wider than the view gets a negative offset
                            // and its sides are clipped.
                            val offsetX = (this.view.width - scaleFactor) / 2
                            // A null dirty rect locks the whole surface, so the fill below covers
                            // every pixel.
                            val canvas = canvasSurface.lockCanvas(null)
                            if (canvas != null) {
                                // Fills the full canvas first so the area beside the centred
                                // bitmap holds a uniform color instead of leftover buffer
                                // contents.
                                canvas.drawColor(-0x1000000)
                                canvas.drawBitmap(
                                    renderBitmap,
                                    Rect(0, 0, renderBitmap.width, renderBitmap.height),
                                    Rect(offsetX, 0, offsetX + scaleFactor, renderBitmap.height),
                                    Paint()
                                )

                                // Posting happens only when a canvas was obtained; a null lock
                                // skips drawing.
                                canvasSurface.unlockCanvasAndPost(canvas)
                            }
                        } catch (canvasExc: Exception) {
                            AppContext.crashlyticsOrNull()?.recordException(canvasExc)
                        }
                        // Runs after the catch, so the temporary Surface wrapper is released
                        // whether drawing succeeded or failed.
                        canvasSurface.release()
                    }
                } catch (bitmapExc: Exception) {
                    caughtException = bitmapExc
                }
            }

            // Handle errors
            caughtException?.let {
                AppContext.crashlyticsOrNull()?.recordException(it)
            }
        }

        AppLogger.log(AppLogger.instance, "[STREAM-TRACE] observation onSurfaceTextureAvailable ${w}x${h} — registering output", LogCategory.AppObservation)
        // Reached on every availability callback, regardless of whether painting was skipped or
        // threw.
        this.model.setSurface(st)
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself, leaving its
     * release to whoever holds it.
     */
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureSizeChanged(
        st: SurfaceTexture,
        w: Int,
        h: Int
    ) {
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
    }
}
