package app.render

import android.content.Context
import android.graphics.PointF
import android.view.SurfaceHolder
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.navigation.DeselectObjectAction
import com.google.flatbuffers.FlatBufferBuilder as Builder
import com.fentavel.skymap.SkymapRenderer
import commands.CommandEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.render.SceneReadyCallback
import app.render.PacketEventHandler
import app.render.TouchPhase

/**
 * Owns the native skymap renderer instance and serializes every command sent to it.
 */
class SkymapController {

    /**
     * The flow starts at AUTO, not at defaultBackend, so collectors see AUTO until a value is
     * published.
     */
    companion object {
        val defaultBackend: SkymapRenderer.Backend = SkymapRenderer.Backend.OPENGLES

        private val _backendFlow = MutableStateFlow(SkymapRenderer.Backend.AUTO)
        val backendFlow: StateFlow<SkymapRenderer.Backend> = _backendFlow.asStateFlow()
    }

    /**
     * While this is null every entry point returns at once: false from renderFrame and
     * applyUpdate, nothing sent otherwise.
     */
    @JvmField
    var renderer: SkymapRenderer.Instance? = null

    // Invoked when a pan begins and before camera changes and updates are sent.
    @JvmField
    var onBeganListener: SceneReadyCallback? = null

    var frameListener: PacketEventHandler? = null

    // An app.navigation.DelayedSetPosition: selects the object whose id it is handed.
    var renderState: ((Any?, Any?) -> Any?)? = null

    var overlayState: DeselectObjectAction? = null

    // Continuations of queryObjectsAtPosition, keyed by their request id.
    val pendingRequests = LinkedHashMap<ULong, Continuation<List<ObjectHitResult>>>()

    // SupervisorJob so one failure doesn't cancel the whole scope.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Reusable command buffer.
    private val commandBuffer = Builder(256)
    // Serializes all calls into the native renderer instance.
    @JvmField
    val nativeLock = ReentrantLock()

    // Sends a state update carrying the given time.
    fun updateTime(time: Long) {
        // commandBuffer is shared, so it is filled and read only under the lock. The nested lock
        // taken in applyUpdate is the same ReentrantLock, so re-entry on this thread does not
        // block.
        withNativeLock {
            // Clear first so bytes of the previous command are not carried into this one.
            commandBuffer.clear()
            commandBuffer.startTable(3)
            commandBuffer.addLong(1, time, 0L)
            commandBuffer.addInt(0, 0, 0)
            commandBuffer.addBoolean(2, false, false)
            val offset = commandBuffer.endTable()

            commandBuffer.finish(CommandEncoder.createCommand(commandBuffer, offset))
            applyUpdate(commandBuffer.sizedByteArray())
        }
    }

    // Sends the reset state update (time 0, field 0 set to 1).
    fun resetView() {
        withNativeLock {
            commandBuffer.clear()
            commandBuffer.startTable(3)
            commandBuffer.addLong(1, 0L, 0L)
            commandBuffer.addInt(0, 1, 0)
            commandBuffer.addBoolean(2, false, false)

            commandBuffer.finish(CommandEncoder.createCommand(commandBuffer, commandBuffer.endTable()))
            applyUpdate(commandBuffer.sizedByteArray())
        }
    }

    // -----------------------------------------------------------------------
    // renderFrame
    // -----------------------------------------------------------------------

    // Renders one frame and returns the renderer's result.
    fun renderFrame(date: Double): Boolean {
        // Without a renderer the lock is never taken.
        val r = renderer ?: return false
        // The uncontended path skips timing entirely; only a failed tryLock is measured.
        val acquired = nativeLock.tryLock()
        if (!acquired) {
            val start = System.nanoTime()
            nativeLock.lock()
            // Integer division truncates, e.g. 12_400_000 ns gives 12 ms, which is logged;
            // 7_900_000 ns gives 7 ms, which is not.
            val waitedMs = (System.nanoTime() - start) / 1_000_000
            if (waitedMs >= 8) {
                // Only log noticeable contention.
                AppLogger.logDebug("frame() waited ${waitedMs}ms for the native lock", LogCategory.AppQuaratorRenderer)
            }
        }
        // The try starts only after the lock is held, so finally unlocks exactly once.
        try {
            return r.frame(date)
        } finally {
            nativeLock.unlock()
        }
    }

    // -----------------------------------------------------------------------
    // Touch input
    // -----------------------------------------------------------------------

    fun panInput(x: Float, y: Float, phase: TouchPhase) {
        val r = renderer ?: return
        // The listener runs only for BEGAN, and outside the native lock.
        if (phase == TouchPhase.BEGAN) onBeganListener?.invoke()
        withNativeLock { r.inputPan(x, y, phase.value) }
    }

    // Sends the tap point to the renderer and suspends until the request with this id is resumed.
    suspend fun queryObjectsAtPosition(point: PointF): List<ObjectHitResult> {
        // Math.random() is in [0, 1), so the id spans the whole unsigned range below
        // ULong.MAX_VALUE.
        val requestId = (Math.random() * ULong.MAX_VALUE.toDouble()).toULong()
        return suspendCoroutine { cont ->
            pendingRequests[requestId] = cont
            renderer?.let { r ->
                withNativeLock { r.queryObjectsAtPosition(point.x, point.y, requestId.toLong()) }
            }
        }
    }

    fun updateCamera(polar: Float, azimuth: Float, up: Float) {
        val r = renderer ?: return
        // Unlike panInput, every camera change fires the listener.
        onBeganListener?.invoke()
        withNativeLock { r.setCamera(polar, azimuth, up) }
    }

    // -----------------------------------------------------------------------
    // State updates
    // -----------------------------------------------------------------------

    // Forwards an encoded update to the native renderer; returns false when there is no renderer or no data.
    fun applyUpdate(data: ByteArray): Boolean {
        val r = renderer ?: return false
        // Empty data is rejected before the listener fires.
        if (data.isEmpty()) return false
        // The listener fires before the update is sent, as onBeganListener requires.
        onBeganListener?.invoke()
        withNativeLock { r.processUpdate(data) }
        return true
    }

    // -----------------------------------------------------------------------
    // The names that SceneCoordinator and EvUtils call
    // -----------------------------------------------------------------------

    // Folder of the extracted skymap assets (shaders, textures, fonts), for configuring a surface.
    var assetsPath: String? = null
    var readyCallback: ((Boolean) -> Unit)? = null
    var onFrameRendered: ((Long) -> Unit)? = null
    var onSurfaceReady: (() -> Unit)? = null
    var onSurfaceCreated: (() -> Unit)? = null
    var onRendererRestarted: (() -> Unit)? = null

    fun initialize(context: Context) {
        assetsPath = context.filesDir.absolutePath
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        readyCallback = callback
    }

    fun send(data: ByteArray): Boolean = applyUpdate(data)

    // Called by QuaratorSurfaceView for each new surface size: the native renderer is created with the
    // first surface, then (re)configured; the scene is loaded once it exists.
    fun configure(holder: SurfaceHolder, width: Int, height: Int, assetsPath: String): Boolean {
        val created = renderer == null
        val r = renderer ?: SkymapRenderer.Instance().also {
            renderer = it
            it.setCallback(SkymapDataListener(::onRendererMessage))
        }
        if (!withNativeLock { r.configure(holder, width, height, assetsPath, defaultBackend) }) return false
        _backendFlow.value = withNativeLock { r.activeBackend() }
        if (created) onSurfaceCreated?.invoke()
        onSurfaceReady?.invoke()
        return true
    }

    // The renderer's answer to queryObjectsAtPosition resumes the request with its id.
    fun onRendererMessage(message: app.flatbuffers.CommandEncoder) {
        if (message.type != app.flatbuffers.CommandEncoder.OBJECTS_AT_POSITION) return
        pendingRequests.remove(message.requestId.toULong())?.resume(message.hits)
    }

    fun setCamera(azimuth: Float, altitude: Float, fov: Float) = updateCamera(azimuth, altitude, fov)

    // Clears the renderer's selection (the state update with field 0 set to 1).
    fun deselect() = resetView()

    // -----------------------------------------------------------------------
    // Private helpers
    // -----------------------------------------------------------------------

    private inline fun <T> withNativeLock(block: () -> T): T {
        // Try the lock without blocking first; fall back to a blocking lock when another thread
        // holds it.
        val acquired = nativeLock.tryLock()
        if (!acquired) {
            System.nanoTime()
            nativeLock.lock()
        }
        return try {
            block()
        } finally {
            nativeLock.unlock()
        }
    }
}
