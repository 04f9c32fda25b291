/*
 * Renders an external texture fed by an input Surface as a full-frame quad, using EGL state that
 * RendererTask builds and tears down on this class's own HandlerThread. start() creates the thread
 * and posts setup. setOutputSurface and removeOutputSurface post their changes to the same
 * handler, so they run after setup in queue order, on the thread that holds the context. draw()
 * assumes a context and target surface are already current.
 */
package app.observation3

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VideoSurfaceRenderer {

    /**
     * Non-null once start() has run; start returns early on later calls, so setup is posted only
     * once.
     */
    var thread: HandlerThread? = null
    var handler: Handler? = null

    /**
     * These fields hold EGL's NO_ values until the setup task stores real handles; teardown resets
     * display and context.
     */
    @JvmField var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    @JvmField var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    /**
     * Null until setup; setOutputSurface passes it to eglCreateWindowSurface.
     */
    var eglConfig: EGLConfig? = null
    @JvmField var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    @JvmField var surfaceTexture: SurfaceTexture? = null
    var inputSurface: Surface? = null

    var textureId = 0
    var program = 0
    var aPositionLocation = 0
    var aTexCoordLocation = 0
    var uTexMatrixLocation = 0

    @JvmField var pendingFrames = 0

    /**
     * setOutputSurface and dropOutput change this list only on the handler thread, and
     * setOutputSurface drops an old entry first, so ids stay unique.
     */
    @JvmField val outputSurfaces = ArrayList<OutputSurface>()
    val outputSurfaceMap = LinkedHashMap<String, EGLSurface>()

    /**
     * A 4×4 matrix uploaded to uTexMatrix on every draw to transform the texture coordinates.
     */
    @JvmField val texMatrix = FloatArray(16)

    /**
     * Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right). The buffer is 8 floats × 4 bytes = 32 bytes, direct and in native order, and
     * rewound to position 0 so GL reads from the start.
     */
    val vertexBuffer: FloatBuffer = ByteBuffer
        .allocateDirect(8 * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        .also { it.position(0) }

    /**
     * Texture coordinates from 0 to 1 for the same four corners, so each vertex maps to the
     * matching texture corner before uTexMatrix is applied.
     */
    val texCoordBuffer: FloatBuffer = ByteBuffer
        .allocateDirect(8 * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))
        .also { it.position(0) }

    /**
     * The vertex shader passes positions through unchanged and multiplies each texture coordinate
     * by uTexMatrix.
     */
    val vertexShaderSource = """
        attribute vec4 aPosition;
        attribute vec2 aTexCoord;
        varying vec2 vTexCoord;
        uniform mat4 uTexMatrix;
        void main() {
            gl_Position = aPosition;
            vTexCoord = (uTexMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;
        }
    """.trimIndent()

    /**
     * samplerExternalOES and the extension line are needed because draw binds the texture as
     * GL_TEXTURE_EXTERNAL_OES.
     */
    val fragmentShaderSource = """
        #extension GL_OES_EGL_image_external : require
        precision mediump float;
        varying vec2 vTexCoord;
        uniform samplerExternalOES sTexture;
        void main() {
            gl_FragColor = texture2D(sTexture, vTexCoord);
        }
    """.trimIndent()


    /**
     * Draws one quad into whatever surface is current. It clears to opaque black, binds the
     * program and unit 0 (sTexture keeps its default unit 0), uploads texMatrix, then draws 4
     * vertices as a triangle strip, i.e. two triangles, and disables the attribute arrays
     * afterwards.
     */
    fun draw() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniformMatrix4fv(uTexMatrixLocation, 1, false, texMatrix, 0)

        GLES20.glEnableVertexAttribArray(aPositionLocation)
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(aTexCoordLocation)
        GLES20.glVertexAttribPointer(
            aTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer
        )

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(aPositionLocation)
        GLES20.glDisableVertexAttribArray(aTexCoordLocation)
    }

    /**
     * Setup is posted, not run, so inputSurface and the EGL fields are still unset when start
     * returns.
     */
    fun start() {
        if (thread != null) return
        thread = HandlerThread("VideoSurfaceRenderer").also { it.start() }
        handler = Handler(thread!!.looper)
        handler?.post(RendererTask(this, 0))
    }

    /**
     * Draws the stream into [surface] too, under [id] (VideoStreamManager publishes the screens'
     * outputs); an output of the same id is replaced. Runs on the renderer thread.
     */
    fun setOutputSurface(id: String, surface: Surface) {
        // Before start(), handler is null and the request is silently dropped.
        handler?.post {
            dropOutput(id)
            // On failure the caller's Surface is released; on success it is kept in the new
            // OutputSurface entry.
            val eglOutput = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, intArrayOf(EGL14.EGL_NONE), 0)
            if (eglOutput != EGL14.EGL_NO_SURFACE) outputSurfaces.add(OutputSurface(id, surface, eglOutput)) else surface.release()
        }
    }

    /** Stops drawing into the output [id]. Runs on the renderer thread. */
    fun removeOutputSurface(id: String) {
        // Removing an unknown id does nothing, because dropOutput returns on an empty match.
        handler?.post { dropOutput(id) }
    }

    private fun dropOutput(id: String) {
        // Collects every entry with this id, which is at most one under setOutputSurface's replace
        // rule.
        val gone = outputSurfaces.filter { it.id == id }
        if (gone.isEmpty()) return
        outputSurfaces.removeAll(gone)
        // The context goes back to the renderer's own surface before an output is destroyed.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        gone.forEach { EGL14.eglDestroySurface(eglDisplay, it.eglSurface) }
    }

    companion object {
        @JvmStatic
        fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val compiled = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
            if (compiled[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw RuntimeException("Shader compile failed: $log")
            }
            return shader
        }
    }
}
