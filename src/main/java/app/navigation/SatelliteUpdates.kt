package app.navigation

import app.astronomy.Astronomy
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.settings.SettingsManager
import app.astro2.ObserverLocation
import app.astro2.SatelliteData
import app.astro2.SatelliteSample
import app.demo.DemoSatelliteProvider
import app.sky.render.PacketFactory
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Satellite update helper: checks demo mode / demo provider, generates demo positions when
 * appropriate, and submits updated satellite samples to the quarator engine.
 */
internal object SatelliteUpdates {
    suspend fun updateSatellites(scene: SceneCoordinator) {
        val provider = scene.observerProvider
        val isDemoMode = SettingsManager.currentSettings.demoSatellites

        if (isDemoMode && provider != null) {
            // Demo samples are generated below.
        } else {
            // Not in demo mode (or no provider) — clear any demo data from the engine.
            if (scene.catalogEntries.isNotEmpty()) {
                // Only sent when entries exist, so repeated non-demo ticks do not resend an empty
                // list.
                submitSatellites(scene, emptyList())
            }
            return
        }

        val currentTimeMs = scene.sceneController.clock.nowMs()
        val observer = provider.observerLocation.invoke()

        val satellites = if (observer == null) {
            AppLogger.instance.logWarning("DemoSatelliteProvider: no observer location yet, skipping", LogCategory.AppQuaratorScene)
            emptyList()
        } else {
            val samples = buildSamples(observer, currentTimeMs)
            listOf(SatelliteData(samples = samples))
        }

        // Set even when the observer is missing; the empty catalog still makes the loop retry on
        // its next tick.
        scene.lastUpdateTime = currentTimeMs

        // Always submit demo data in demo mode.
        submitSatellites(scene, satellites)
    }

    /**
     * Builds 300 samples, 2.0 apart starting at [startMs], for the satellite orbit.
     *
     * The orbit is a great circle through the observer's zenith, giving a trajectory that
     * always passes directly overhead; one orbit takes 40.0.
     */
    private fun buildSamples(
        observer: ObserverLocation,
        startMs: Long
    ): ArrayList<SatelliteSample> {
        // Double time in seconds lets the 2.0 sample spacing accumulate without Long rounding.
        val startMsD = startMs / 1000.0
        // Observer unit vector (geocentric, ignoring oblateness)
        val gst = Astronomy.localSiderealTime(observer.longitude, startMs).let { Math.toRadians(it) }
        val lat = Math.toRadians(observer.latitude)
        val obs = doubleArrayOf(
            cos(lat) * cos(gst),
            cos(lat) * sin(gst),
            sin(lat)
        )
        // Build orthonormal basis: obs = zenith, tan = obs × celestial pole (x axis near the pole)
        val pole = doubleArrayOf(0.0, 0.0, 1.0)
        var tan = DemoSatelliteProvider.cross(obs, pole)
        // At a pole obs is parallel to the z axis and obs × pole is near zero, so the x axis gives
        // a usable tangent instead.
        if (sqrt(tan[0] * tan[0] + tan[1] * tan[1] + tan[2] * tan[2]) < 0.001) {
            tan = DemoSatelliteProvider.cross(obs, doubleArrayOf(1.0, 0.0, 0.0))
        }
        val tanMag = sqrt(tan[0] * tan[0] + tan[1] * tan[1] + tan[2] * tan[2])
        // obs and tan are orthogonal unit vectors, so cos(phase)*obs + sin(phase)*tan stays on the
        // unit sphere.
        tan = doubleArrayOf(tan[0] / tanMag, tan[1] / tanMag, tan[2] / tanMag)

        // The great circle cos(phase)*obs + sin(phase)*tan passes through zenith at phase = 0.
        val orbitPeriod = 40.0

        val SAMPLE_COUNT = 300

        return ArrayList(SAMPLE_COUNT).apply {
            repeat(SAMPLE_COUNT) { j ->
                val sampleTimeMs = startMsD + j * 2.0 // samples are 2.0 apart
                // Example: sampleTimeMs 100 with period 40.0 gives cycles 2.5 and phase π, the
                // point opposite the zenith.
                val cycles = sampleTimeMs / orbitPeriod
                val phase = (cycles - floor(cycles)) * 2.0 * PI
                val v = doubleArrayOf(
                    cos(phase) * obs[0] + sin(phase) * tan[0],
                    cos(phase) * obs[1] + sin(phase) * tan[1],
                    cos(phase) * obs[2] + sin(phase) * tan[2]
                )
                // The length is already 1 in exact arithmetic; this only absorbs rounding.
                val vMag = sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2])
                v[0] /= vMag; v[1] /= vMag; v[2] /= vMag

                // coerceIn keeps asin defined if rounding pushes v[2] just past ±1.
                val dec = asin(v[2].coerceIn(-1.0, 1.0))
                var ra = atan2(v[1], v[0])
                // atan2 returns values down to −π; shifting keeps RA within 0 to 360 degrees.
                if (ra < 0) ra += 2 * PI

                // The timestamp is sampleTimeMs × 1000, e.g. 1500.0 becomes 1500000.
                add(
                    SatelliteSample(
                        timestamp = (sampleTimeMs * 1000.0).roundToLong(),
                        raDegrees = Math.toDegrees(ra),
                        decDegrees = Math.toDegrees(dec)
                    )
                )
            }
        }
    }

    /**
     * catalogEntries is replaced before sending, so it holds the new list whether or not the send
     * succeeds.
     */
    fun submitSatellites(scene: SceneCoordinator, satellites: List<SatelliteData>) {
        scene.catalogEntries = satellites
        val b = l3.b(16384)
        val satOffsets = satellites.map { sat ->
            val name = b.n("Joe")
            val omm = b.n("joe")
            val watermark = b.n("#8CCCFFE6")
            val sampleOffsets = sat.samples.map { sample ->
                val ts = sample.timestamp
                val raRad = Math.toRadians(sample.raDegrees).toFloat()
                val decRad = Math.toRadians(sample.decDegrees).toFloat()
                b.z(5)
                b.f(0, ts)
                b.d(4, 0f, 0.0)
                b.d(3, 0f, 0.0)
                b.d(2, decRad, 0.0)
                b.d(1, raRad, 0.0)
                b.p()
            }
            b.A(4, sampleOffsets.size, 4)
            for (i in sampleOffsets.indices.reversed()) {
                b.g(sampleOffsets[i])
            }
            val samplesVec = b.q()
            b.z(9)
            b.f(0, 1L)
            b.h(8, watermark)
            b.d(6, 5.0f, 0.0)
            b.h(5, 0)
            b.d(4, 80.0f, 80.0)
            b.h(3, omm)
            b.h(2, samplesVec)
            b.h(1, name)
            b.a(7, true, false)
            b.p()
        }
        b.A(4, satOffsets.size, 4)
        for (i in satOffsets.indices.reversed()) {
            b.g(satOffsets[i])
        }
        val satsVec = b.q()
        b.z(1)
        b.h(0, satsVec)
        val root = b.p()
        b.r(PacketFactory.createPacket(b, root, 14.toByte()))
        val raw = b.x()
        val ok = scene.renderBridge.sendPacket(raw)
        // pts counts only the last satellite's samples and is 0 for an empty list.
        AppLogger.instance.logInfo("Satellites submitted: ${satellites.size} sat(s), pts=${satellites.lastOrNull()?.samples?.size ?: 0}, ${raw.size}B - ${if (ok) "OK" else "FAILED"}", LogCategory.AppQuaratorScene)
    }
}
