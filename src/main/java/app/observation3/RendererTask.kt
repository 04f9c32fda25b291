/*
 * Builds or tears down the EGL and GLES state a VideoSurfaceRenderer draws with: mode 0 builds,
 * any other mode tears down. Setup runs in this order: display, config, context, an offscreen
 * pbuffer made current, the shader program and its locations, then the texture behind the
 * SurfaceTexture whose Surface becomes the renderer's input. Teardown first destroys the output
 * surfaces and GL objects while the context is still current. It then unbinds and destroys the
 * pbuffer and context and terminates the display. Both modes write the renderer's fields directly
 * and make GL calls through the context current on the thread that runs them.
 */
package app.observation3

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.view.Surface
import app.filelog.AppLogger
import app.filelog.LogCategory

/**
 * mode selects setup (0) or teardown (anything else); the task keeps no state of its own.
 */
class RendererTask(val renderer: VideoSurfaceRenderer, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                renderer.eglDisplay = EGL14.eglGetDisplay(0)
                val version = IntArray(2)
                // version receives the major number at index 0 and the minor at index 1, which are
                // logged below.
                EGL14.eglInitialize(renderer.eglDisplay, version, 0, version, 1)
                // The same chosen config is later used for every window surface setOutputSurface
                // creates; an output Surface that does not accept it gets EGL_NO_SURFACE and is
                // released there.
                val configAttribs = intArrayOf(
                    12324,
                    8,
                    12323,
                    8,
                    12322,
                    8,
                    12321,
                    8,
                    12352,
                    4,
                    12339,
                    5,
                    12344
                )
                val configs = arrayOfNulls<EGLConfig>(1)
                val numConfigs = IntArray(1)
                // Asks for at most one matching config; numConfigs reports how many were returned.
                EGL14.eglChooseConfig(
                    renderer.eglDisplay,
                    configAttribs,
                    0,
                    configs,
                    0,
                    1,
                    numConfigs,
                    0
                )
                // If no config matched, configs[0] stays null and !! throws, ending setup before
                // any context exists.
                renderer.eglConfig = configs[0]!!
                val contextAttribs = intArrayOf(12440, 2, 12344)
                // The context shares objects with no other context.
                renderer.eglContext = EGL14.eglCreateContext(
                    renderer.eglDisplay,
                    renderer.eglConfig,
                    EGL14.EGL_NO_CONTEXT,
                    contextAttribs,
                    0
                )
                val pbufferAttribs = intArrayOf(12375, 1, 12374, 1, 12344)
                renderer.eglSurface = EGL14.eglCreatePbufferSurface(
                    renderer.eglDisplay,
                    renderer.eglConfig,
                    pbufferAttribs,
                    0
                )!!
                // Making the pbuffer current gives the GL calls below a context even before any
                // output surface exists.
                EGL14.eglMakeCurrent(
                    renderer.eglDisplay,
                    renderer.eglSurface,
                    renderer.eglSurface,
                    renderer.eglContext
                )
                AppLogger.logInfo(
                    "[VideoSurfaceRenderer] EGL initialized: version " + version[0] + "." + version[1],
                    LogCategory.AppObservation
                )
                // compileShader throws with the info log on a compile error, so a bad source stops
                // setup here.
                val vertexShader =
                    VideoSurfaceRenderer.compileShader(35633, renderer.vertexShaderSource)
                val fragmentShader =
                    VideoSurfaceRenderer.compileShader(35632, renderer.fragmentShaderSource)
                renderer.program = GLES20.glCreateProgram()
                GLES20.glAttachShader(renderer.program, vertexShader)
                GLES20.glAttachShader(renderer.program, fragmentShader)
                // Locations are looked up by the names the renderer's shader sources declare:
                // aPosition, aTexCoord and uTexMatrix.
                GLES20.glLinkProgram(renderer.program)
                renderer.aPositionLocation =
                    GLES20.glGetAttribLocation(renderer.program, "aPosition")
                renderer.aTexCoordLocation =
                    GLES20.glGetAttribLocation(renderer.program, "aTexCoord")
                renderer.uTexMatrixLocation =
                    GLES20.glGetUniformLocation(renderer.program, "uTexMatrix")
                // The shaders can be deleted once attached and linked; the program keeps them in
                // use until the program itself is deleted.
                GLES20.glDeleteShader(vertexShader)
                GLES20.glDeleteShader(fragmentShader)
                val textures = IntArray(1)
                // One texture name is generated, given filtering and wrap parameters, and kept as
                // textureId for draw and teardown.
                GLES20.glGenTextures(1, textures, 0)
                GLES20.glBindTexture(36197, textures[0])
                GLES20.glTexParameteri(36197, 10241, 9729)
                GLES20.glTexParameteri(36197, 10240, 9729)
                GLES20.glTexParameteri(36197, 10242, 33071)
                GLES20.glTexParameteri(36197, 10243, 33071)
                renderer.textureId = textures[0]
                // The SurfaceTexture writes producer frames into textureId; 1920 by 1080 is the
                // buffer size it uses unless the producer sets its own.
                renderer.surfaceTexture = SurfaceTexture(renderer.textureId)
                renderer.surfaceTexture?.setDefaultBufferSize(1920, 1080)
                // Frame-available callbacks run on renderer.handler, the same thread that holds
                // the context.
                renderer.surfaceTexture?.setOnFrameAvailableListener(
                    SurfaceFrameListener(renderer),
                    renderer.handler
                )
                // Producers draw into inputSurface, which exists only after this task has run, so
                // a caller reading it right after start() may see null.
                renderer.inputSurface = Surface(renderer.surfaceTexture!!)
                AppLogger.logInfo(
                    "[VideoSurfaceRenderer] Started — input surface ready",
                    LogCategory.AppObservation
                )
                return
            }

            else -> {
                // The context is made current first because the GL deletes below need one.
                EGL14.eglMakeCurrent(
                    renderer.eglDisplay,
                    renderer.eglSurface,
                    renderer.eglSurface,
                    renderer.eglContext
                )
                // Each output's EGL surface is destroyed before the list is cleared; the Surface
                // objects in the entries are not released here.
                val it = renderer.outputSurfaces.iterator()
                while (it.hasNext()) {
                    val surface = it.next()
                    EGL14.eglDestroySurface(renderer.eglDisplay, surface.eglSurface)
                }
                renderer.outputSurfaces.clear()
                // outputSurfaceMap is emptied the same way, destroying each EGL surface it holds.
                val it2 = renderer.outputSurfaceMap.values.iterator()
                while (it2.hasNext()) {
                    EGL14.eglDestroySurface(renderer.eglDisplay, it2.next())
                }
                renderer.outputSurfaceMap.clear()
                // Releasing and nulling the SurfaceTexture and input Surface means a later setup
                // creates fresh ones.
                renderer.surfaceTexture?.release()
                renderer.inputSurface?.release()
                renderer.surfaceTexture = null
                renderer.inputSurface = null
                // Zero means the object was never created, so these deletes are skipped when setup
                // stopped early.
                if (renderer.program != 0) GLES20.glDeleteProgram(renderer.program)
                if (renderer.textureId != 0) GLES20.glDeleteTextures(
                    1,
                    intArrayOf(renderer.textureId),
                    0
                )
                // Unbinding before destroying the pbuffer and context lets EGL free them at once
                // instead of when they stop being current.
                EGL14.eglMakeCurrent(
                    renderer.eglDisplay,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT
                )
                EGL14.eglDestroySurface(renderer.eglDisplay, renderer.eglSurface)
                EGL14.eglDestroyContext(renderer.eglDisplay, renderer.eglContext)
                EGL14.eglTerminate(renderer.eglDisplay)
                // Display and context go back to the NO_ values they started with.
                renderer.eglDisplay = EGL14.EGL_NO_DISPLAY
                renderer.eglContext = EGL14.EGL_NO_CONTEXT
                AppLogger.logInfo(
                    "[VideoSurfaceRenderer] Stopped",
                    LogCategory.AppObservation
                )
                return
            }
        }
    }
}
