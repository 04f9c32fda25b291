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
