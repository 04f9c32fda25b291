/*
 * Moves the owner's indicator from its start altitude and azimuth toward its last target over
 * windowMs, sending a position about every 16 ms until done, cancelled or the target is null.
 */
package app.quarator.catalog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.rotationAnimation(owner: DeviceIndicatorController) {
    val startTime = System.currentTimeMillis() // Store start time
    while (isActive) {
        val now = System.currentTimeMillis()
        val elapsed = (now - startTime).toFloat()
        var t = elapsed / owner.windowMs
        if (t > 1f) t = 1f
        val target = (owner.lastAltDeg ?: break)
        val targetAz = owner.lastAzDeg ?: break
        // Interpolate altitude (no wrap‑around for altitude)
        val nextAlt = (target - owner.startAltDeg) * t + owner.startAltDeg
        // Interpolate azimuth (shortest path)
        var diff = (targetAz - owner.startAzDeg) % 360f
        // Keeps the turn on the short way round, e.g. start 350 and target 10 give -340, then 20.
        if (diff > 180f) diff -= 360f
        if (diff < -180f) diff += 360f
        var nextAz = (owner.startAzDeg + t * diff) % 360f
        // Kotlin's % keeps the dividend's sign, so negative results are moved back into 0..360.
        if (nextAz < 0f) nextAz += 360f

        owner.pendingAltDeg = nextAlt
        owner.pendingAzDeg = nextAz
        owner.sendPosition(nextAlt, nextAz)

        if (t >= 1f) break
        delay(16L)
    }
}
