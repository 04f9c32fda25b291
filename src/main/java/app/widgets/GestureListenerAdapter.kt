package app.widgets

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.filelog.LogCategory
import app.filelog.AppLogger
import app.render.QuaratorSurfaceView
import app.render.handleDoubleTap
import app.render.handleTap
import kotlinx.coroutines.launch

/**
 * The sky view's gesture listener (QuaratorSurfaceView passes gestureType 2): taps and double taps
 * query the objects under the finger. The zoomable image views use ZoomGestureListener.
 */
class GestureListenerAdapter(
    val view: View,
    val gestureType: Int
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (gestureType) {
            else -> {
                val planes_view = view as QuaratorSurfaceView

                // Report a short interaction: started, then finished
                planes_view.onInteractionStateChanged?.invoke(true)
                planes_view.onInteractionStateChanged?.invoke(false)

                val screenX = e.x
                val screenY = e.y

                // Suppress the object query if the tap hits a pinned photo
                if (planes_view.onPhotoDoubleTapIntercept?.invoke(screenX, screenY) == true) {
                    AppLogger.log(
                        "Double tap hit a pinned photo \u2014 skipping object query",
                        LogCategory.AppQuaratorSelection
                    )
                    return true
                }

                val scope = planes_view.scope
                // The query runs as a coroutine in the view's scope with the default context and
                // start mode, so it ends with that scope.
                scope.launch { handleDoubleTap(planes_view, screenX, screenY) }
                return true
            }
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when (gestureType) {
            else -> {
                val planes_view = view as QuaratorSurfaceView

                // Report a short interaction: started, then finished
                planes_view.onInteractionStateChanged?.invoke(true)
                // True then false is sent at once, so listeners see a complete, brief interaction.
                planes_view.onInteractionStateChanged?.invoke(false)

                val screenX = e.x
                val screenY = e.y
                // Coordinates are truncated to whole pixels for the log only; the query gets the
                // exact floats.
                AppLogger.log(
                    "Tap at pixel: (${screenX.toInt()}, ${screenY.toInt()})",
                    LogCategory.AppQuaratorSelection
                )

                // Suppress the object query if the tap hits a pinned photo
                if (planes_view.onPhotoTapIntercept?.invoke(screenX, screenY) == true) {
                    AppLogger.log(
                        "Tap hit a pinned photo \u2014 skipping object query",
                        LogCategory.AppQuaratorSelection
                    )
                    return true
                }

                val scope = planes_view.scope
                scope.launch { handleTap(planes_view, screenX, screenY) }

                return true
            }
        }
    }
}