package app.constellation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import app.callbacks.TargetHolder
import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.ProductModels
import app.logging.MapHelpers
import app.observation.StreamViewModel
import app.observation3.VideoStreamManager
import app.widgets.ZoomTextureView
import mivelor.AppContext

/**
 * Kind 2 of the R8-merged app.onboarding.ScreenBuilderLambda, moved out of it: the factory of
 * UniStreamView's AndroidView. It makes the [ZoomTextureView] that shows the telescope's stream.
 */
class StreamViewFactory(
    val scope: BoxScope,
    val surface: SurfaceTexture?,
    val model: StreamViewModel,
    val onSingleTap: (() -> Unit)?,
    val onZoomMinCalculated: (Float) -> Unit,
    val bitmap: State<Bitmap?>,
    val onZoomChanged: (Boolean, Float) -> Unit,
) : (Context) -> ZoomTextureView {
    override fun invoke(context: Context): ZoomTextureView {
        val view = ZoomTextureView(context)
        var streamManager: VideoStreamManager? = null
        try {
            // A failed lookup is swallowed and leaves streamManager null. Here it only feeds the
            // log, which then prints eglMode=null.
            streamManager = AppContext.get(VideoStreamManager::class.java)
        } catch (ignored: Exception) {}
        val texture = surface
        MapHelpers.logInfo(
            AppLogger,
            message = "[STREAM-TRACE] UniStreamView factory — vmSurface=${texture != null} viewSurface=${view.surfaceTexture != null} eglMode=${streamManager?.canStream()}",
            category = LogCategory.AppObservation,
        )
        // The stored texture is attached only when it exists and the view has none, so an
        // existing view texture is never replaced.
        if (texture != null && view.surfaceTexture == null) {
            view.setSurfaceTexture(texture)
            var currentManager: VideoStreamManager? = null
            try {
                currentManager = AppContext.get(VideoStreamManager::class.java)
            } catch (ignored: Exception) {}
            // When a manager is found and the flag is on, the view model gets the texture.
            // Otherwise AppController gets a new Surface wrapping it.
            if (currentManager != null && ProductModels.squareEnabled) {
                MapHelpers.logInfo(
                    AppLogger,
                    message = "[STREAM-TRACE] re-attached an existing texture — re-asserting the output",
                    category = LogCategory.AppObservation,
                )
                model.setSurface(texture)
            } else {
                AppController.getInstance().setSurface(Surface(texture))
            }
        }
        view.singleTapListener = onSingleTap
        // The surface listener receives the same texture reference that may have been attached
        // above, possibly null.
        view.setSurfaceTextureListener(StreamSurfaceListener(texture, view, model, bitmap))
        view.listener = TargetHolder(onZoomChanged, 24)
        view.zoomMinListener = onZoomMinCalculated
        return view
    }
}

/**
 * UniStreamView's update: applies [zoomOnly] and [scale] to the view once per instance (a new
 * instance comes with new values), and draws the stream's latest [bitmap] over the whole view at
 * each call; reading the state here makes AndroidView call again for each new frame.
 */
class StreamViewUpdate(
    val zoomOnly: Boolean,
    val scale: Float,
    val bitmap: State<Bitmap?>,
) : (ZoomTextureView) -> Unit {
    private var applied = false

    override fun invoke(view: ZoomTextureView) {
        if (!applied) {
            applied = true
            view.zoomOnly = zoomOnly
            view.scale = scale
            view.updateMatrix()
        }
        val frame = bitmap.value ?: return
        // Null until the view's texture is available; that frame is then drawn by the surface
        // listener.
        val canvas = view.lockCanvas() ?: return
        canvas.drawColor(-0x1000000)
        canvas.drawBitmap(frame, null, Rect(0, 0, canvas.width, canvas.height), null)
        view.unlockCanvasAndPost(canvas)
    }
}
