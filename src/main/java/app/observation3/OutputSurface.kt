/*
 * Pairs one output Surface with its EGL window surface under an id; drawCount starts at 0.
 */
package app.observation3

import android.opengl.EGLSurface
import android.view.Surface

data class OutputSurface(
    @JvmField val id: String,
    @JvmField val surface: Surface,
    @JvmField val eglSurface: EGLSurface,
    @JvmField var drawCount: Int = 0
)
