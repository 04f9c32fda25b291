/*
 * Shows a fixed-aspect picture in a TextureView with zoom and panning, expressed as one transform
 * matrix. onSizeChanged derives per-axis aspect factors scaleX and scaleY from the view size and
 * defaultWidth and defaultHeight. updateMatrix combines them with the user zoom scale and the pan
 * focus, clamping the pan so the content edges stay inside the view. onTouch passes each event to
 * the pinch, two-finger move and gesture detectors, then rebuilds the matrix and notifies listener
 * when scale changed.
 */
package app.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import app.callbacks.TargetHolder
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class ZoomTextureView(context: Context) : TextureView(context), View.OnTouchListener {
    @JvmField var interactive = false
    @JvmField var zoomOnly = false
    private var sized = false
    /**
     * Desired centre of the scaled content in view pixels; updateMatrix clamps it and writes the
     * clamped value back.
     */
    @JvmField var focusX = 0F
    @JvmField var focusY = 0F
    var defaultWidth = 1280
    var defaultHeight = 960
    val e = Math.E.toFloat()
    /**
     * Aspect corrections from onSizeChanged: after sizing, one is 1 and the other at least 1,
     * undoing the TextureView stretch; at scale 1 the picture fills one axis and overflows the
     * other.
     */
    @JvmField var scaleX = 1F
    @JvmField var scaleY = 1F
    var listener: ZoomListener? = null
    var singleTapListener: (() -> Unit)? = null
    private val zoomStep = 3F
    @JvmField var matrix = Matrix()
    private var scaleFactor: Float = 1f
    @JvmField var scale: Float = 1f
    val maxZoom: Float = 8f
    var zoomMinListener: ((Float) -> Unit)? = null
    private val scaleDetector = ScaleGestureDetector(context, TextureScaleListener(this))
    private val moveDetector = TwoFingerGestureTracker(context, TargetHolder(this, 3))
    private val gestureDetector = GestureDetector(context, TextureGestureListener(this))
    /**
     * Zoom at which the larger correction is cancelled so the whole picture fits; with scaleY 4/3
     * it is 0.75.
     */
    internal val minScale: Float
        get() = min(1f/scaleX, 1f/scaleY)

    init {
        setOnTouchListener(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val textureAspect = w / h.toFloat()
        val pictureAspect = defaultWidth / defaultHeight.toFloat()
        if (textureAspect > pictureAspect) {
            val oldScale = scaleY
            // Example: a 1920x1080 view against 1280x960 gives aspects 1.778 and 1.333, so scaleY
            // = 0.75 * 1.778 = 1.333 and scaleX = 1.
            scaleY = defaultHeight.toFloat() / defaultWidth * textureAspect
            scaleX = 1f
            // A later resize keeps scale times the correction factor unchanged, clamped between
            // minScale and 8; the first call skips this while sized is false.
            if (sized) scale = min(8f, max(minScale, scale / scaleY * oldScale))
        } else {
            val oldScale = scaleX
            scaleX = pictureAspect / textureAspect
            scaleY = 1f
            if (sized) scale = min(8f, max(minScale, scale / scaleX * oldScale))
        }
        scaleFactor = scale
        zoomMinListener?.invoke(minScale)
        focusX = (w / 2).toFloat()
        focusY = (h / 2).toFloat()
        updateMatrix()
        invalidate()
        listener?.let {
            @Suppress("UNCHECKED_CAST")
            ((it as TargetHolder).target as (Boolean, Float) -> Unit).invoke(isZoomed(), scale)
        }
        sized = true
    }

    fun updateMatrix() {
        val scaledWidth = scale * scaleX * width
        val scaledHeight = scale * scaleY * height
        var dx: Float
        var dy: Float
        val px = scaledWidth / 2f
        val py = scaledHeight / 2f
        matrix.reset()
        matrix.postScale(scaleX * scale, scaleY * scale)
        if (zoomOnly) {
            focusX = width / 2F
            focusY = height / 2F
        }

        // Limit panning.
        if (scaleX * scale > 1f) {
            dx = focusX - px
            // dx stays between width * (1 - s), where the right edges align, and 0, where the left
            // edges align. With width 1000 and s = 2, px is 1000: focusX 1800 gives dx 0 and
            // focusX 1000, while focusX -500 gives dx -1000 and focusX 0.
            if (dx < width * (1 - scaleX * scale)) {
                dx = width * (1 - scaleX * scale)
                focusX = dx + px
            }
            if (dx > 0) {
                focusX = 0 + px
                dx = 0f
            }
        } else {
            // Content no wider than the view is centred with its focus pinned to the middle, so
            // panning has no effect on that axis.
            dx = width * (1 - scaleX * scale) / 2f
            focusX = width / 2F
        }
        if (scaleY * scale > 1f) {
            dy = focusY - py
            if (dy < height * (1 - scaleY * scale)) {
                dy = height * (1 - scaleY * scale)
                focusY = dy + py
            }
            if (dy > 0) {
                focusY = 0 + py
                dy = 0f
            }
        } else {
            dy = height * (1 - scaleY * scale) / 2f
            focusY = height / 2F
        }
        matrix.postTranslate(dx, dy)
        setTransform(matrix)
    }

    /**
     * Exact comparison: any scale other than 1, including values below 1, counts as zoomed.
     */
    fun isZoomed() = scale != 1f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        moveDetector.let {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    if (!it.isActive) {
                        it.reset()
                        it.previousEvent = MotionEvent.obtain(event)
                        it.update(event)
                    }
                }
                // The first move after a down only activates tracking; later moves apply the pan.
                MotionEvent.ACTION_MOVE -> {
                    if (it.isActive) {
                        it.update(event)
                        val pressureRatio = it.pressure / it.previousPressure
                        // Moves where the pressure fell below about two thirds of the previous
                        // event's are not applied and the stored event is kept; 0.5 after 0.8
                        // gives 0.625 and is skipped.
                        if (pressureRatio > .67f) {
                            val delta: PointF = it.delta
                            (it.callback.target as ZoomTextureView).apply {
                                focusX += delta.x
                                focusY += delta.y
                            }
                            it.previousEvent?.recycle()
                            it.previousEvent = MotionEvent.obtain(event)
                        }
                    } else it.isActive = true
                }
                MotionEvent.ACTION_UP -> {
                    if (it.isActive) it.reset()
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (it.isActive) it.reset()
                }
            }
        }
        gestureDetector.onTouchEvent(event)
        updateMatrix()
        invalidate()
        if (scaleFactor != scale) {
            listener?.let {
                @Suppress("UNCHECKED_CAST")
                ((it as TargetHolder).target as (Boolean, Float) -> Unit).invoke(isZoomed(), scale)
            }
        }
        scaleFactor = scale
        alpha = 1f
        return true
    }
}
