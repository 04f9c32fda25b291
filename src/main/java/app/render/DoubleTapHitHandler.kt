/*
 * Resolves a double tap to an object by querying the renderer at the tap point. Only the first
 * result, if any, goes to onObjectDoubleTapped; a miss is only logged.
 */
package app.render

import app.filelog.AppLogger
import app.filelog.LogCategory

internal suspend fun handleDoubleTap(view: QuaratorSurfaceView, x: Float, y: Float) {
    view.tempScreenPos.set(x, y)
    val hitResults = view.renderer.queryObjectsAtPosition(view.tempScreenPos)
    val hit = hitResults.firstOrNull()
    if (hit != null) {
        AppLogger.logDebug("Double tap hit: id=${hit.objectId} dist=${hit.distancePixels}px", LogCategory.AppQuaratorSelection)
        view.onObjectDoubleTapped?.invoke(hit.objectId.toULong())
    } else {
        AppLogger.logDebug("Double tap hit: none", LogCategory.AppQuaratorSelection)
    }
}
