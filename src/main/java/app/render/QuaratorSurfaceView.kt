/*
 * Drives a native renderer from a SurfaceView by posting Choreographer frame callbacks only while
 * the surface is configured and rendering is allowed. SurfaceHolder callbacks configure the
 * renderer with the surface size, mark the view ready, and flag loss when the surface is
 * destroyed. requestFrame and setRendering move themselves onto the main thread and check
 * canRender before scheduling. The view hands itself to its frame callback and touch and gesture
 * listeners.
 */
package app.render

import android.content.Context
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.VelocityTracker
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.widgets.GestureListenerAdapter
import app.widgets.ScaleListener
import app.widgets.TouchHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * SurfaceView that drives the BGFX skymap renderer, scheduling frame callbacks according to the
 * surface lifecycle.
 */
class QuaratorSurfaceView(
    context: Context,
    @JvmField val renderer: SkymapController,
    val assetsPath: String,
) : SurfaceView(context), SurfaceHolder.Callback {
    /**
     * Set while a frame callback is pending; requestFrame uses it to avoid posting a second one.
     */
    @JvmField
    var frameScheduled = false
    var stopped = false
    @JvmField
    var velocityTracker: VelocityTracker? = null
    var onPreRenderTick: ((Double) -> Unit)? = null
    var surfaceReady = false
    var surfaceWidth = 0
    var surfaceHeight = 0
    /**
     * Set in surfaceDestroyed and cleared in the next surfaceChanged. surfaceReady is never reset,
     * so this flag is what blocks rendering between loss and reconfiguration.
     */
    var surfaceLost = false
    @JvmField
    var lastFrameTime = 0L

    @JvmField
    var frameCount = 0
    @JvmField
    var retryCount = 0
    @JvmField
    var suspended = false
    @JvmField
    var touchEnabled = false
    @JvmField
    var onInteractionStateChanged: ((Boolean) -> Unit)? = null
    var onObjectTapped: ((ULong) -> Unit)? = null
    var onObjectDoubleTapped: ((ULong) -> Unit)? = null
    var onPhotoTapIntercept: ((Float, Float) -> Boolean)? = null
    var onPhotoDoubleTapIntercept: ((Float, Float) -> Boolean)? = null
    var onViewReady: (() -> Unit)? = null
    var onFrameDemandEvaluated: ((Boolean, String) -> Unit)? = null

    var renderingEnabled = true
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Only allow pans that are at least this many pixels per second
    @JvmField
    var panFlingMinPixelsPerSec: Float = 150f

    /**
     * A reusable scratch [PointF] used when querying the renderer for objects at a touch position.
     */
    val tempScreenPos = PointF()

    // Lazily initialise the Choreographer on first access.
    private val choreographer: Choreographer by lazy { Choreographer.getInstance() }

    @JvmField
    var gestureMode = 2
    val frameCallback = RenderFrameCallback(this)

    // Initialize gesture detectors
    @JvmField
    val scaleDetector = ScaleGestureDetector(context, ScaleListener(this, 2))
    @JvmField
    val gestureDetector = GestureDetector(context, GestureListenerAdapter(this, 2))

    /**
     * Every flag must allow rendering; a lost surface blocks it even though surfaceReady stays
     * true after the first setup.
     */
    fun canRender(): Boolean =
        !stopped && !suspended && renderingEnabled && surfaceReady && !surfaceLost

    fun pauseRendering() {
        choreographer.removeFrameCallback(frameCallback)
        frameScheduled = true
    }

    fun requestFrame() {
        // Choreographer.getInstance is tied to the calling thread's looper, so off-main callers
        // are re-posted to the view's main-thread queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post { requestFrame() }
            return
        }

        if (!canRender()) return
        // Timeout check
        if (frameScheduled) {
            // If we've been waiting too long, force reschedule
            val currentTime = SystemClock.uptimeMillis()
            // A pending frame is only replaced once 500 ms have passed since lastFrameTime. For
            // example, with lastFrameTime 1000, a request at 1400 is dropped and one at 1500
            // reposts the callback.
            if (currentTime - lastFrameTime >= 500) { // 500ms timeout
                scheduleFrame()
            }
            return
        }
        scheduleFrame()
    }

    fun scheduleFrame() {
        // Removing first keeps at most one instance of this callback queued.
        choreographer.removeFrameCallback(frameCallback)
        choreographer.postFrameCallback(frameCallback)
        frameScheduled = true
    }

    fun cancelFrame() {
        frameScheduled = false
        choreographer.removeFrameCallback(frameCallback)
    }

    fun updateFrameScheduling() {
        // Nothing is scheduled before the first successful configure; surfaceChanged calls this
        // again once surfaceReady is set.
        if (!surfaceReady) return
        if (renderingEnabled) requestFrame() else cancelFrame()
    }

    fun setRendering(enabled: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post { setRendering(enabled) }
            return
        }
        // Re-enabling while already enabled still nudges a frame; repeated disables do nothing.
        if (renderingEnabled == enabled) {
            if (enabled) requestFrame()
            return
        }
        renderingEnabled = enabled
        updateFrameScheduling()
    }

    init {
        AppLogger.logDebug("BGFXSurfaceView init", LogCategory.AppQuaratorRenderer)
        holder.addCallback(this)
        setOnTouchListener(TouchHandler(this, 2))
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        AppLogger.logDebug("Surface created", LogCategory.AppQuaratorRenderer)
        // Ready check happens in surfaceChanged after we know dimensions
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        AppLogger.logDebug("Surface changed: ${width}x$height", LogCategory.AppQuaratorRenderer)

        var reconfigured = false

        // If the surface was lost, force a full reconfiguration even if the
        // (width, height) tuple has not changed.
        if (surfaceLost) {
            AppLogger.logDebug("Surface re-created after loss \u2013 forcing renderer reconfiguration", LogCategory.AppQuaratorRenderer)
            // Zeroing the stored size makes the size check below pass even when the new surface
            // has the same dimensions.
            surfaceWidth = 0
            surfaceHeight = 0
            surfaceLost = false
        }

        // Zero-sized or unchanged surfaces skip configure. If configure returns false, nothing is
        // recorded, so the next surfaceChanged with the same size tries again.
        if (width > 0 && height > 0 && (width != surfaceWidth || height != surfaceHeight)) {
            // Configure renderer with current surface dimensions
            AppLogger.logDebug("Configuring renderer with size: ${width}x$height", LogCategory.AppQuaratorRenderer)
            reconfigured = renderer.configure(holder, width, height, assetsPath)
            if (reconfigured) {
                surfaceWidth = width
                surfaceHeight = height
                // A successful configure resets the retry counter and lifts any suspension so
                // canRender can pass again.
                retryCount = 0
                suspended = false
            }
        }

        // The first success publishes readiness and fires onViewReady once; later successes only
        // restart scheduling.
        if (!surfaceReady && reconfigured) {
            surfaceReady = true
            updateFrameScheduling()
            AppLogger.logDebug("BGFX setup completed", LogCategory.AppQuaratorRenderer)
            onViewReady?.invoke()
        } else if (surfaceReady && reconfigured) {
            AppLogger.logDebug("Renderer reconfigured after surface loss", LogCategory.AppQuaratorRenderer)
            updateFrameScheduling()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        AppLogger.logDebug("Surface destroyed", LogCategory.AppQuaratorRenderer)
        // Marking the loss makes canRender fail and forces a full reconfigure on the next
        // surfaceChanged.
        surfaceLost = true
        cancelFrame()
    }

}
