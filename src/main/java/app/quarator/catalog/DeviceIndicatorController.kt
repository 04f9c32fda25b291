/*
 * Draws a marker in the renderer showing where a binoculars or telescope device points, from
 * altitude/azimuth samples. The first sample from a device claims the controller and is drawn at
 * once. Later samples start an eased animation from the displayed position to the new sample over
 * the sample's window, and each new animation replaces the one already running. Public entry
 * points and every animation step lock on the controller, so caller threads and the animation
 * coroutine share its fields safely. clearPosition releases the device, and resendPendingPosition
 * repeats a position sent while the render loop was stopped.
 */
package app.quarator.catalog

import app.actions.AppPresentationCoordinator
import app.astro2.DeviceLocation
import device.DeviceType
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.navigation.DeviceLocationHelper
import app.navigation.SceneCoordinator
import app.quarator.IdleFrameRateController
import app.evlavan.QuaratorSettingsStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Manages device location indicators (Binoculars/Telescope) in the renderer.
 *
 * Receives position samples from device updates and sends them to the renderer's
 * device location overlay. Handles batched movement into a rotation animation
 * so the live renderer only receives a short sweep instead of a raw stream of
 * sparse samples.
 */
class DeviceIndicatorController(private val renderer: SceneCoordinator, private val settings: UserPreferencesStore, private val indicatorState: QuaratorSettingsStore) {
    /**
     * A SupervisorJob keeps a failed or cancelled animation job from cancelling the scope, so
     * later samples can still launch new ones.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * The position last sent to the renderer, which is the start of the next animation; null means
     * no position is shown yet.
     */
    private var pendingAltDeg: Float? = null
    private var pendingAzDeg: Float? = null
    /**
     * The newest sample, which is the end point of the running animation.
     */
    private var lastAltDeg: Float? = null
    private var lastAzDeg: Float? = null
    /**
     * The device that owns the indicator; samples and clears from any other device are ignored
     * until this is reset to null.
     */
    private var target: CalculateTerrainContinuation? = null
    private var rendererActive = false
    /**
     * The position sent while the render loop was running, which onSample compares new samples
     * against to decide whether to wake the renderer.
     */
    private var queuedAltDeg: Float? = null
    private var queuedAzDeg: Float? = null
    /**
     * Set when a position went out while the render loop was stopped, so resendPendingPosition
     * knows to send it again.
     */
    private var positionPending = false
    private var moveJob: Job? = null
    /**
     * A snapshot of the pending position taken when a sample arrives, so the animation starts from
     * where the marker actually was.
     */
    private var startAltDeg = 0f
    private var startAzDeg = 0f
    val defaultWindowMs = 300L
    private var windowMs = defaultWindowMs
    /**
     * A sample must differ by more than this many degrees in either axis before the renderer is
     * woken.
     */
    private val thresholdDeg = 0.5f

    /**
     * Copies the legacy flag into UserWantsDeviceIndicators only when that key has never been
     * written, so a later user choice is never overwritten.
     */
    init {
        if (!settings.prefs.contains(SettingKey.UserWantsDeviceIndicators.key)) {
            val legacy = indicatorState.showDeviceIndicators.value as Boolean
            settings.putBoolean(SettingKey.UserWantsDeviceIndicators, legacy)
            settings.setIndicatorsLive(legacy)
            AppLogger.logInfo("[DeviceIndicator] Seeded userWantsDeviceIndicators from legacy QuaratorSettingsStore: $legacy", LogCategory.AppQuaratorDevice)
        }
        // No position exists at construction, so the persisted indicator flag starts hidden.
        updateIndicatorVisibility(forceHide = true)
    }

    /**
     * Shows the indicator only when it is not forced hidden, the user wants indicators, and a
     * device has sent a position; all three must hold.
     */
    private fun updateIndicatorVisibility(forceHide: Boolean) {
        val userWants = settings.indicatorsState.value
        val hasPosition = target != null && pendingAltDeg != null
        val shouldShow = !forceHide && userWants && hasPosition

        val current = indicatorState.showDeviceIndicators.value
        // Persists only on change, so repeated calls with the same result do not write again.
        if (current != shouldShow) {
            indicatorState.setAndPersistShowDeviceIndicators(shouldShow)
        }
    }

    @Synchronized
    fun clearPosition(device: CalculateTerrainContinuation) {
        val active = target
        // A null target accepts a clear from any device, but an owned target is only released by
        // its own device.
        if (active != null && active != device) {
            return
        }
        AppLogger.log("[DeviceIndicator] clearPosition() called — wasShowing=$rendererActive", LogCategory.AppQuaratorDevice)
        // Cancelling first stops the animation from writing a position after the fields below are
        // reset.
        moveJob?.cancel()
        pendingAltDeg = null
        pendingAzDeg = null
        lastAltDeg = null
        lastAzDeg = null
        queuedAltDeg = null
        queuedAzDeg = null
        target = null
        positionPending = false
        updateIndicatorVisibility(forceHide = true)
        if (rendererActive) {
            DeviceLocationHelper.hideDevice2(renderer)
            rendererActive = false
            AppLogger.log("[DeviceIndicator] Cleared position from renderer", LogCategory.AppQuaratorDevice)
        }
    }
    

    /**
     * Updates indicator position from incoming device sample.
     *
     * Automatically advances the displayed position through an eased animation
     * whose duration is the sample window.
     */
    @Synchronized
    fun onSample(altDeg: Float, azDeg: Float, belongsTo: CalculateTerrainContinuation, windowMs: Long = defaultWindowMs) {
        this.windowMs = windowMs
        val activeTarget = target
        // Samples from a second device are dropped while the first still owns the indicator.
        if (activeTarget != null && activeTarget != belongsTo) return
        // When the user has turned indicators off, the marker is hidden and the target is left
        // unclaimed, so another device can take over later.
        if (!settings.indicatorsState.value) {
            if (rendererActive) {
                moveJob?.cancel()
                DeviceLocationHelper.hideDevice2(renderer)
                rendererActive = false
            }
            updateIndicatorVisibility(forceHide = true)
            return
        }
        // The first accepted sample claims ownership.
        target = belongsTo

        val currentPendingAlt = pendingAltDeg
        val currentPendingAz = pendingAzDeg
        // With no displayed position there is nothing to animate from, so the marker jumps
        // straight to the sample.
        if (currentPendingAlt == null || currentPendingAz == null) {
            pendingAltDeg = altDeg
            pendingAzDeg = azDeg
            lastAltDeg = altDeg
            lastAzDeg = azDeg
            sendPosition(altDeg, azDeg)
            wakeRenderer()
            updateIndicatorVisibility(forceHide = false)
            return
        }

        // queued holds the last position sent while the loop was running. Example: queued alt 10.0
        // and a new alt of 10.8 differ by 0.8 > 0.5, so the renderer is woken. With nothing queued
        // the sample is compared with itself, so it never wakes the renderer.
        val effectiveAlt = queuedAltDeg ?: altDeg
        val effectiveAz = queuedAzDeg ?: azDeg
        val moved = abs(altDeg - effectiveAlt) > thresholdDeg || abs(azDeg - effectiveAz) > thresholdDeg
        if (moved) {
            wakeRenderer()
        }

        // Starting from pending rather than the previous sample lets an interrupted animation
        // continue smoothly from its current point.
        startAltDeg = currentPendingAlt
        startAzDeg = currentPendingAz
        lastAltDeg = altDeg
        lastAzDeg = azDeg
        System.currentTimeMillis()

        // Only one animation runs at a time, and the newest sample always wins.
        moveJob?.cancel()
        moveJob = scope.launch {
            runRotationAnimation()
        }
    }

    private fun wakeRenderer() {
        // Does nothing while any root screen is listed.
        if (!AppPresentationCoordinator.rootScreens.value.isEmpty()) return
        if (!renderer.renderLoopActive.value) {
            // wakeRequested is set only if the renderer was not already idle before this call.
            val wasStopped = renderer.idle
            renderer.idle = true
            if (!wasStopped) {
                renderer.wakeRequested = true
            }
            renderer.updateRenderLoop()
            IdleFrameRateController.onUserInteraction(
                {},
                60f,
                10f,
                {},
            )
            AppLogger.log("[DeviceIndicator] Woke renderer for telescope movement", LogCategory.AppQuaratorDevice)
        }
    }

    private suspend fun runRotationAnimation() {
        val context = currentCoroutineContext()
        fun show(alt: Float, az: Float) = synchronized(this) {
            // Checking for cancellation under the same lock that clearPosition and onSample hold
            // means a cancelled job cannot write a position after the cancel returns.
            context.ensureActive()
            pendingAltDeg = alt
            pendingAzDeg = az
            sendPosition(alt, az)
        }
        // One snapshot of the sample, taken under the lock.
        val targetAlt: Float
        val targetAz: Float
        val startAlt: Float
        val startAz: Float
        val remainingMs: Long
        // All inputs are read under the lock so a sample arriving at the same time cannot mix old
        // and new values.
        synchronized(this) {
            // Returns without drawing if clearPosition already reset the sample before this
            // coroutine started.
            targetAlt = lastAltDeg ?: return
            targetAz = lastAzDeg ?: return
            startAlt = startAltDeg
            startAz = startAzDeg
            remainingMs = windowMs.coerceAtLeast(0L)
        }
        // A zero or negative window jumps straight to the target.
        if (remainingMs <= 0L) {
            show(targetAlt, targetAz)
            return
        }

        // Aims for about one step every 16 ms, kept within 4 to 20 steps. Example: 300 ms gives 18
        // steps of 16 ms; 350 ms gives 20 steps of 17 ms; 20 ms gives 4 steps, with the delay
        // raised to the 8 ms floor.
        val stepCount = (remainingMs / 16L).toInt().coerceIn(4, 20)
        val stepDelayMs = (remainingMs / stepCount).coerceAtLeast(8L)
        for (stepIndex in 1..stepCount) {
            val fraction = stepIndex / stepCount.toFloat()
            val eased = cubicBezier(fraction).coerceIn(0f, 1f)
            val nextAlt = startAlt + (targetAlt - startAlt) * eased
            val nextAz = startAz + (targetAz - startAz) * eased
            show(nextAlt, nextAz)
            delay(stepDelayMs)
        }
    }

    /** CSS-like cubic-bezier(0.42, 0.55, 0.58, 1) for a value in 0..1 range */
    private fun cubicBezier(x: Float): Float {
        if (x <= 0f) return 0f
        if (x >= 1f) return 1f
        // Solve for cubic-bezier: P0=(0,0), P3=(1,1) with control points P1=(x1,y1), P2=(x2,y2)
        // Approximate via binary search on Bezier curve parameter
        var lo = 0f
        var hi = 1f
        // x(t) rises steadily because both x control points lie in 0..1, so 8 halvings find the t
        // for the given x to within 1/256.
        repeat(8) {
            val mid = (lo + hi) * 0.5f
            // Bezier x(t) = 3(1-t)^2*t*x1 + 3(1-t)*t^2*x2 + t^3
            val t2 = mid * mid
            val t3 = t2 * mid
            val incompT = 1f - mid
            val incompT2 = incompT * incompT
            val bx = 3f * incompT2 * mid * EASE_CONTROL_X1 + 3f * incompT * t2 * EASE_CONTROL_X2 + t3
            if (bx.toFloat() < x) lo = mid else hi = mid
        }
        // Example: x = 0.5 gives t close to 0.5, and y(0.5) = 0.20625 + 0.375 + 0.125 ≈ 0.706, so
        // the marker covers about 71% of the move by the halfway time.
        val t = (lo + hi) * 0.5f
        val t2 = t * t
        val t3 = t2 * t
        val incompT = 1f - t
        val incompT2 = incompT * incompT
        return 3f * incompT2 * t * EASE_CONTROL_Y1 + 3f * incompT * t2 * EASE_CONTROL_Y2 + t3
    }
    private fun sendPosition(altDeg: Float, azDeg: Float) {
        // With no owning device there is no DeviceType to draw, so nothing is sent.
        val type = when (target) {
            CalculateTerrainContinuation.BINOCULARS -> DeviceType.ENVISION
            CalculateTerrainContinuation.TELESCOPE -> DeviceType.TELESCOPE
            null -> return
        }
        DeviceLocationHelper.setDeviceLocation(
            renderer,
            DeviceLocation(
                altDeg.toDouble(),
                azDeg.toDouble(),
                type,
            ),
        )
        // A send while the loop is running counts as delivered and is recorded as queued.
        // Otherwise positionPending stays set so the position is sent again later.
        positionPending = false
        rendererActive = true
        if (renderer.renderLoopActive.value) {
            queuedAltDeg = altDeg
            queuedAzDeg = azDeg
            return
        }
        positionPending = true
    }

    @Synchronized
    fun resendPendingPosition() {
        // Does nothing when indicators are off, when no send is waiting, or when the position has
        // been cleared.
        if (settings.indicatorsState.value && positionPending) {
            val alt = pendingAltDeg ?: return
            val az = pendingAzDeg ?: return
            AppLogger.log("[DeviceIndicator] Resending pending position: alt=$alt, az=$az", LogCategory.AppQuaratorDevice)
            sendPosition(alt, az)
        }
    }

    private companion object {
        const val EASE_CONTROL_X1 = 0.42f
        const val EASE_CONTROL_Y1 = 0.55f
        const val EASE_CONTROL_X2 = 0.58f
        const val EASE_CONTROL_Y2 = 1f
    }

}
