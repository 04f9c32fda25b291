package com.fentavel.skymap

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

import java.nio.ByteBuffer

/**
 * SkymapRenderer — JNI bridge to the native sky map renderer.
 *
 * ### Lifecycle
 * 1. Construct an [Instance]; the native library is loaded on first use.
 * 2. Call [Instance.configure] with the target surface, then [Instance.frame] to render.
 * 3. Call [Instance.destroy] when done.
 */
object SkymapRenderer {

    /**
     * Native code returns this from nativeGetVersionInfo, so the constructor's parameter list and
     * types must stay in step with what the native side builds.
     */
    data class VersionInfo(
        val major: Int,
        val minor: Int,
        val patch: Int,
        val prerelease: String,
        val buildMetadata: String,
        val semver: String
    )

    /** Callback from native to Kotlin. */
    fun interface Callback {
        /**
         * Native code invokes this method, so its name and signature must not change.
         */
        fun onData(data: ByteArray)
    }

    /**
     * Rendering backend for an [Instance].
     */
    enum class Backend(val value: Int) {
        /** Engine selects the backend. */
        AUTO(0),

        /** Use OpenGL ES explicitly */
        OPENGLES(1),

        /** Use Vulkan explicitly */
        VULKAN(2)
    }

    /**
     * Owns one native renderer handle. destroy is the only path that releases it, and every other
     * call except the two coordinate mappers checks that it is still live.
     */
    class Instance {
        /**
         * Creates a native renderer instance.
         *
         * @throws IllegalStateException if native handle creation fails.
         */
        constructor() {
            // The library must be loaded and initialized before any native call, or nativeCreate
            // fails to link.
            ensureLoaded()
            handle = nativeCreate()
            if (handle == 0L) {
                throw IllegalStateException("Failed to create native renderer instance")
            }
        }

        /**
         * This initializer runs before the secondary constructor body, so the handle assigned
         * there is not overwritten with 0.
         */
        private var handle: Long = 0

        /**
         * Configures the renderer to draw into the given Surface.
         *
         * @param surface The Android Surface to render into.
         * @param widthPx Surface width in pixels.
         * @param heightPx Surface height in pixels.
         * @param resourceRoot Optional root path for engine resources.
         * @param backend Rendering backend preference.
         * @return True if configuration succeeded, false otherwise.
         */
        fun configure(
            surface: Surface,
            widthPx: Int,
            heightPx: Int,
            resourceRoot: String = "",
            backend: Backend = Backend.AUTO
        ): Boolean {
            checkValid()
            // Zero or negative sizes throw IllegalArgumentException here and never reach native
            // code.
            require(widthPx > 0 && heightPx > 0) { "Width/height must be > 0" }
            return nativeConfigure(handle, surface, widthPx, heightPx, resourceRoot, backend.value)
        }

        /**
         * Convenience overload: configures the renderer using a SurfaceHolder (automatically extracts Surface).
         */
        fun configure(
            holder: SurfaceHolder,
            widthPx: Int,
            heightPx: Int,
            resourceRoot: String = "",
            backend: Backend = Backend.AUTO
        ): Boolean {
            return configure(holder.surface, widthPx, heightPx, resourceRoot, backend)
        }

        /**
         * Convenience overload: configures the renderer using a SurfaceView.
         * Uses the view's holder and current width/height.
         */
        fun configure(
            view: SurfaceView,
            resourceRoot: String = "",
            backend: Backend = Backend.AUTO
        ): Boolean {
            // A view reports 0×0 before layout, so calling this earlier throws from the size
            // check.
            return configure(view.holder.surface, view.width, view.height, resourceRoot, backend)
        }

        /**
         * Throws [IllegalStateException] if this instance has been destroyed.
         */
        private fun checkValid() {
            // 0 marks both "never created" and "destroyed"; nativeCreate reports failure the same
            // way.
            if (handle == 0L) {
                throw IllegalStateException("Renderer instance is destroyed or not initialized")
            }
        }

        /**
         * Returns the satellite's alt/az position.
         *
         * @param satelliteId The satellite identifier.
         * @return The (azimuth, altitude) pair, or null if not available.
         */
        fun getSatelliteDradaBex(satelliteId: Long = 0): Pair<Float, Float>? {
            checkValid()
            // Native fills index 0 with azimuth and index 1 with altitude. They are read only when
            // it returns true.
            val azAlt = FloatArray(2)
            return if (nativeGetSatelliteDradaBex(handle, satelliteId, azAlt)) Pair(
                azAlt[0],
                azAlt[1]
            ) else null
        }

        /**
         * Forwards a raw input event into the engine.
         *
         * @param type Event type.
         * @param phase Gesture phase.
         * @param v0 First parameter.
         * @param v1 Second parameter.
         * @param v2 Third parameter.
         * @param v3 Fourth parameter.
         */
        fun processInput(
            type: Int,
            phase: Int,
            v0: Float = 0f,
            v1: Float = 0f,
            v2: Float = 0f,
            v3: Float = 0f
        ) {
            checkValid()
            nativeProcessInput(handle, type, phase, v0, v1, v2, v3)
        }

        /**
         * Returns the rendering backend currently active.
         */
        fun activeBackend(): Backend {
            checkValid()
            // Any value other than 1 or 2 is reported as AUTO.
            return when (val value = nativeGetActiveBackend(handle)) {
                Backend.OPENGLES.value -> Backend.OPENGLES
                Backend.VULKAN.value -> Backend.VULKAN
                else -> Backend.AUTO
            }
        }

        fun clearCameraTexture() {
            checkValid()
            nativeClearCameraTexture(handle)
        }

        /**
         * Calling this again is harmless: the handle is zeroed, so nativeDestroy runs at most once
         * and later checked calls throw.
         */
        fun destroy() {
            if (handle != 0L) {
                nativeDestroy(handle)
                handle = 0L
            }
        }

        /**
         * Render a frame at the given time.
         *
         * @param hostTimestampSeconds Host timestamp in seconds.
         * @return the native result of the frame call.
         */
        fun frame(hostTimestampSeconds: Double): Boolean {
            checkValid()
            return nativeFrame(handle, hostTimestampSeconds)
        }

        /**
         * Returns the renderer's current frame demand.
         *
         * @return frame demand
         */
        fun frameDemand(): Int {
            checkValid()
            return nativeGetFrameDemand(handle)
        }

        /**
         * Checks if the renderer's font atlas contains all characters in the given text.
         */
        fun hasGlyphCoverage(text: String): Boolean {
            checkValid()
            return nativeHasGlyphCoverage(handle, text)
        }

        /**
         * Forwards the velocity of a fling gesture to the renderer.
         *
         * @param vXPixelsPerSec Velocity in X direction in pixels per second.
         * @param vYPixelsPerSec Velocity in Y direction in pixels per second.
         */
        fun inputFling(vXPixelsPerSec: Float, vYPixelsPerSec: Float) {
            checkValid()
            nativeInputFling(handle, vXPixelsPerSec, vYPixelsPerSec)
        }

        /**
         * Forwards a pan gesture update to the renderer.
         *
         * @param xPixels Horizontal value in pixels.
         * @param yPixels Vertical value in pixels.
         * @param phase Gesture phase.
         */
        fun inputPan(xPixels: Float, yPixels: Float, phase: Int) {
            checkValid()
            nativeInputPan(handle, xPixels, yPixels, phase)
        }

        /**
         * Forwards a pinch gesture update (scale factor) to the renderer.
         *
         * @param scale The scaling factor; must be > 0.
         */
        fun inputPinch(scale: Float) {
            checkValid()
            // Zero, negative and NaN scales are all rejected before reaching native code.
            require(scale > 0f) { "Scale must be > 0" }
            nativeInputPinch(handle, scale)
        }

        /**
         * Feeds update data to the native engine. The data must not be empty.
         */
        fun processUpdate(data: ByteArray) {
            checkValid()
            // An empty array throws IllegalArgumentException instead of being forwarded.
            require(data.isNotEmpty()) { "Data must not be empty" }
            nativeProcessUpdate(handle, data)
        }

        /**
         * Find renderable objects at a specific screen position.
         *
         * @param xPixels X coordinate in pixels.
         * @param yPixels Y coordinate in pixels.
         * @param requestId Identifier for this request.
         */
        fun queryObjectsAtPosition(xPixels: Float, yPixels: Float, requestId: Long) {
            checkValid()
            nativeQueryObjectsAtPosition(handle, xPixels, yPixels, requestId)
        }

        /**
         * Maps Right Ascension and Declination coordinates to a 2D screen position.
         *
         * @param raRad Right Ascension in radians.
         * @param decRad Declination in radians.
         * @return A Pair of (x, y) screen pixels, or null if the mapping failed.
         */
        fun raDecToScreenPoint(raRad: Float, decRad: Float): Pair<Float, Float>? {
            // Native writes x into index 0 and y into index 1. The array is read only on success.
            val xy = FloatArray(2)
            return if (nativeRaDecToScreenPoint(handle, raRad, decRad, xy)) {
                Pair(xy[0], xy[1])
            } else {
                null
            }
        }

        /**
         * Maps a 2D screen position back to Right Ascension and Declination coordinates.
         *
         * @param xPixels Screen X coordinate.
         * @param yPixels Screen Y coordinate.
         * @return A Pair of (raRad, decRad) radians, or null if the mapping failed.
         */
        fun screenPointToRaDec(xPixels: Float, yPixels: Float): Pair<Float, Float>? {
            // Native writes RA into index 0 and Dec into index 1, both in radians, and the array
            // is read only on success.
            val raDec = FloatArray(2)
            return if (nativeScreenPointToRaDec(handle, xPixels, yPixels, raDec)) {
                Pair(raDec[0], raDec[1])
            } else {
                null
            }
        }

        /**
         * Registers a callback to receive data pushed from the native engine.
         *
         * @param callback Object implementing [Callback], or null.
         */
        fun setCallback(callback: Callback?) {
            checkValid()
            nativeSetCallback(handle, callback)
        }

        /**
         * Directly sets the camera orientation parameters.
         *
         * @param azimuthRad Horizontal angle in radians.
         * @param altitudeRad Vertical angle in radians.
         * @param fovDeg Field of view in degrees.
         */
        fun setCamera(azimuthRad: Float, altitudeRad: Float, fovDeg: Float) {
            checkValid()
            nativeSetCamera(handle, azimuthRad, altitudeRad, fovDeg)
        }

        /**
         * Sets the dimming factor for the camera texture.
         */
        fun setCameraDim(dim: Float) {
            checkValid()
            nativeSetCameraDim(handle, dim)
        }

        /**
         * Sets the opacity for overlays.
         */
        fun setOverlayOpacity(opacity: Float) {
            checkValid()
            nativeSetOverlayOpacity(handle, opacity)
        }

        /**
         * Enables or disables the terrain fill.
         */
        fun setTerrainFillEnabled(enabled: Boolean) {
            checkValid()
            nativeSetTerrainFillEnabled(handle, enabled)
        }

        /**
         * Updates the camera texture from a ByteBuffer with RGBA pixel data.
         *
         * @param rgbaData ByteBuffer with RGBA pixel data.
         * @param width Texture width in pixels.
         * @param height Texture height in pixels.
         * @param bytesPerRow Stride in bytes.
         */
        fun updateCameraTexture(
            rgbaData: ByteBuffer,
            width: Int,
            height: Int,
            bytesPerRow: Int
        ) {
            checkValid()
            // bytesPerRow is the row stride. For example, 640 pixels of tightly packed RGBA give
            // 640 × 4 = 2560.
            nativeUpdateCameraTexture(handle, rgbaData, width, height, bytesPerRow)
        }
    }

    /** Returns the version information reported by the native library. */
    val versionInfo: VersionInfo
        get() {
            ensureLoaded()
            return nativeGetVersionInfo()
        }

    /** Returns the version string reported by the native library. */
    val versionString: String
        get() {
            ensureLoaded()
            return nativeGetVersionString()
        }

    /** Tracks whether the native library has been loaded and initialized. */
    @Volatile

    private var isLoaded = false
    /**
     * Lock-free fast path; init repeats the check under the lock.
     */
    private fun ensureLoaded() {
        if (!isLoaded) {
            init(null)
        }
    }

    /** Loads and initializes the native library once; [context] is not used. */
    fun init(context: Context? = null) {
        if (!isLoaded) {
            // Double-checked locking. isLoaded is volatile and set only after nativeInit returns,
            // so no thread sees true before initialization is complete.
            synchronized(this) {
                if (!isLoaded) {
                    // If loading or nativeInit throws, isLoaded stays false and the next call
                    // tries again.
                    System.loadLibrary("smr_jni")
                    nativeInit(SkymapRenderer::class.java)
                    isLoaded = true
                }
            }
        }
    }

    // ── Native methods ──────────────────────────────────────────────────────
    private external fun nativeInit(arg: Class<*>?)

    private external fun nativeGetVersionInfo(): VersionInfo

    private external fun nativeGetVersionString(): String

    /**
     * Returns 0 on failure, which the Instance constructor turns into an IllegalStateException.
     */
    private external fun nativeCreate(): Long

    /**
     * outAzAlt must hold at least two floats.
     */
    private external fun nativeGetSatelliteDradaBex(
        handlePtr: Long,
        satelliteId: Long,
        outAzAlt: FloatArray
    ): Boolean

    private external fun nativeProcessInput(
        handlePtr: Long,
        type: Int,
        phase: Int,
        v0: Float,
        v1: Float,
        v2: Float,
        v3: Float
    )

    private external fun nativeGetActiveBackend(handlePtr: Long): Int

    private external fun nativeClearCameraTexture(handlePtr: Long)

    private external fun nativeConfigure(
        handlePtr: Long,
        surface: Surface,
        widthPx: Int,
        heightPx: Int,
        resourceRoot: String,
        backendValue: Int
    ): Boolean

    /**
     * The handle must not be passed to any native method after this call.
     */
    private external fun nativeDestroy(handlePtr: Long)

    private external fun nativeHasGlyphCoverage(
        handlePtr: Long,
        text: String
    ): Boolean

    private external fun nativeFrame(handlePtr: Long, hostTimestampSeconds: Double): Boolean

    private external fun nativeGetFrameDemand(handlePtr: Long): Int

    private external fun nativeInputFling(handlePtr: Long, vX: Float, vY: Float)

    private external fun nativeInputPan(handlePtr: Long, x: Float, y: Float, phase: Int)

    private external fun nativeInputPinch(handlePtr: Long, scale: Float)

    private external fun nativeQueryObjectsAtPosition(
        handlePtr: Long,
        xPixels: Float,
        yPixels: Float,
        requestId: Long
    )

    private external fun nativeRaDecToScreenPoint(
        handlePtr: Long,
        raRad: Float,
        decRad: Float,
        outXY: FloatArray
    ): Boolean

    private external fun nativeScreenPointToRaDec(
        handlePtr: Long,
        xPixels: Float,
        yPixels: Float,
        outRaDec: FloatArray
    ): Boolean

    private external fun nativeSetCallback(handlePtr: Long, callback: Callback?)

    private external fun nativeProcessUpdate(handlePtr: Long, data: ByteArray)

    private external fun nativeSetCameraDim(handlePtr: Long, dim: Float)

    private external fun nativeSetOverlayOpacity(handlePtr: Long, opacity: Float)

    private external fun nativeSetTerrainFillEnabled(handlePtr: Long, enabled: Boolean)

    private external fun nativeSetCamera(
        handlePtr: Long,
        azimuthRad: Float,
        altitudeRad: Float,
        fovDeg: Float
    )

    private external fun nativeUpdateCameraTexture(
        handlePtr: Long,
        rgbaData: ByteBuffer,
        width: Int,
        height: Int,
        bytesPerRow: Int
    )
}
