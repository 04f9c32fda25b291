package app.envision.session

import app.filelog.AppLogger
import app.filelog.LogCategory
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object PointingProbeLogger {
    /**
     * Concurrent map, so probes can be read and updated from different threads.
     */
    val probes = ConcurrentHashMap<UUID, SessionMetrics>()

    /** Devices whose probe window is open; the session forgets a device when it closes. */
    val loggedDevices: MutableSet<UUID> = ConcurrentHashMap.newKeySet()

    /** The last b of each device, for the step between two samples. */
    private val lastB = ConcurrentHashMap<UUID, Float>()

    /** Length of one probe window: its summary is logged and a new window starts after it. */
    private const val WINDOW_NANOS = 10_000_000_000L

    /**
     * Counts one pointing sample (a/b in degrees) of [uuid] into its open window, and logs the
     * window through [logProbe] once it is [WINDOW_NANOS] long.
     */
    fun onSample(uuid: UUID, a: Float, b: Float, valid: Boolean, raDec: Boolean, nowNanos: Long) {
        if (loggedDevices.add(uuid)) probes.remove(uuid)
        val m = probes.getOrPut(uuid) { SessionMetrics().also { it.firstTime = nowNanos } }
        synchronized(m) {
            if (m.minCount > 0) {
                val gapMs = (nowNanos - m.lastTime) / 1_000_000.0
                m.sampleCount++
                m.averageValue += gapMs
                if (gapMs < m.minValue) m.minValue = gapMs
                if (gapMs > m.sumValue) m.sumValue = gapMs
                val step = maxOf(Math.abs(a - (m.lastFloat ?: a)), Math.abs(b - (lastB[uuid] ?: b))).toDouble()
                if (step > m.varianceValue) m.varianceValue = step
            }
            m.minCount++
            if (!valid) m.errorCount++
            if (raDec) m.retryCount++
            if (m.firstFloat == null) m.firstFloat = a
            m.lastFloat = a
            lastB[uuid] = b
            m.minFloat = minOf(m.minFloat, a)
            m.maxFloat = maxOf(m.maxFloat, a)
            m.minLimit = minOf(m.minLimit, b)
            m.maxLimit = maxOf(m.maxLimit, b)
            m.lastTime = nowNanos
        }
        if (nowNanos - m.firstTime >= WINDOW_NANOS) {
            probes.remove(uuid)
            logProbe(uuid, m, nowNanos)
        }
    }

    // Logs a summary of the samples gathered since metrics.firstTime; nothing is logged for an empty window.
    fun logProbe(uuid: UUID, metrics: SessionMetrics, nowNanos: Long) {
        // Nanoseconds to seconds: 2_500_000_000 ns gives 2.5 s.
        val windowSeconds = (nowNanos - metrics.firstTime) / 1_000_000_000.0
        // Also keeps a zero window from yielding an infinite rate.
        if (windowSeconds <= 0.0 || metrics.minCount == 0) return
        // minCount is the sample count here: 50 samples over 2.5 s logs 20.0 Hz.
        val rateHz = metrics.minCount / windowSeconds
        val avgGapMs = if (metrics.sampleCount > 0) metrics.averageValue / metrics.sampleCount else 0.0
        // Amplitude is zero whenever max does not exceed min.
        val azAmp = if (metrics.maxFloat > metrics.minFloat) (metrics.maxFloat - metrics.minFloat).toDouble() else 0.0
        val altAmp = if (metrics.maxLimit > metrics.minLimit) (metrics.maxLimit - metrics.minLimit).toDouble() else 0.0
        // A minValue still at Double.MAX_VALUE is logged as 0; the uuid is cut to eight
        // characters.
        AppLogger.instance.logInfo(
            "[PointingProbe] ${uuid.toString().take(8)}… " +
                "n=${metrics.minCount} (%.1f Hz)".format(rateHz) +
                " throttled=${metrics.maxCount}" +
                " gap=%.0f/%.0f/%.0f ms (min/moy/max)".format(
                    if (metrics.minValue != Double.MAX_VALUE) metrics.minValue else 0.0,
                    avgGapMs,
                    metrics.sumValue
                ) +
                " maxStep=%.3f°".format(metrics.varianceValue) +
                " amp=%.3f°/%.3f°".format(azAmp, altAmp) +
                (if (metrics.errorCount > 0) " invalid=${metrics.errorCount}" else "") +
                if (metrics.retryCount > 0) " raDec=${metrics.retryCount}" else "",
            LogCategory.AppQuaratorDevice
        )
    }
}
