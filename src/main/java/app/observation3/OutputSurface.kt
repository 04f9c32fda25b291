package app.observation3

import android.opengl.EGLSurface
import android.view.Surface

/**
 * drawCount takes part in equals and hashCode, so both change as it counts.
 */
data class OutputSurface(
    val id: String,
    val surface: Surface,
    val eglSurface: EGLSurface,
    var drawCount: Int = 0
)
