/*
 * A process-wide singleton that holds compass-driven sky-map state as coroutine flows, plus a
 * fixed table of bright alignment stars and a set of planet names. Callers write the raw
 * headingDeg and pitchDeg and pick a compassMode, then call updateOrientation. That method adds
 * magnetic declination, caches it in declination with the time in lastUpdateNanos, and refreshes
 * it from the current location at most every 30 seconds. It then sends the camera pose to the
 * renderer and SkyViewState, and derives arGuidance from arTarget. Declination, field strength,
 * status text and guidance are written only by updateOrientation, so they change only when it
 * runs.
 */
package app.alignment

import android.hardware.GeomagneticField
import app.sky.SkyViewState
import app.navigation.SceneCoordinator
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** Compass-guided sky map state: orientation, magnetic declination and target guidance. */
object CompassSkyState {
    /**
     * Last successful GeomagneticField declination in degrees, positive when magnetic north lies
     * east of true north. It is added to the heading in every mode except MagneticRaw, and it
     * stays 0 until a location has been available once.
     */
    var declination = 0f
    /**
     * System.nanoTime() of the last successful declination computation. The first call is not held
     * up by the 0 start value, because declinationValid starts false and forces a computation
     * anyway.
     */
    var lastUpdateNanos = 0L
    /**
     * The scene coordinator is looked up once, on first access, under synchronization. Its location
     * store and sky renderer are reached through it.
     */
    val lock by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Koin must already be started with a SceneCoordinator definition when this is first read,
        // because GlobalContext.get() has no fallback.
        GlobalContext.get().get<SceneCoordinator>()
    }

    init {
        lazy { CompassProvider() }
    }

    /**
     * Writable backing flow; outside code reads the read-only enabled view.
     */
    val mutableEnabled = MutableStateFlow(false)
    @JvmField
    val enabled: StateFlow<Boolean> = mutableEnabled.asStateFlow()
    /** While the compass mode is on, a pinch changes fieldOfViewDeg only when this is true. */
    val isAutoUpdate = MutableStateFlow(true)

    init {
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(1.0f).asStateFlow()
    }

    /**
     * Raw heading in degrees as supplied by the sensor side. Any real value is accepted, because
     * updateOrientation wraps the corrected sum into [0, 360).
     */
    val headingDeg = MutableStateFlow(0f)

    init {
        headingDeg.asStateFlow()
    }

    /**
     * Raw pitch in degrees. updateOrientation clamps it to [-90, 90] before use, so out-of-range
     * input pins the camera at the zenith or nadir.
     */
    val pitchDeg = MutableStateFlow(0f)

    init {
        pitchDeg.asStateFlow()
        MutableStateFlow(AccuracyStatus.UNKNOWN).asStateFlow()
    }

    /**
     * Selects the declination handling. MagneticRaw uses the heading uncorrected and never touches
     * location. Every other mode adds the cached declination.
     */
    val compassMode = MutableStateFlow(CompassMode.GyroCompassServo)

    init {
        compassMode.asStateFlow()
    }

    /**
     * Status label, shown as "—" until the first successful declination computation sets it from
     * the current mode.
     */
    val statusText = MutableStateFlow("—")

    init {
        statusText.asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableSharedFlow<Unit>()
        MutableSharedFlow<Unit>()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow("").asStateFlow()
    }

    /**
     * SupervisorJob lets one failing child coroutine fail without cancelling its siblings or the
     * scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Published copy of declination, written at the same moment as the cached field.
     */
    val declinationDeg = MutableStateFlow(0f)

    init {
        declinationDeg.asStateFlow()
    }

    /**
     * updateOrientation only ever sets this to true. While it is false, every call retries the
     * declination computation regardless of the 30 s window.
     */
    val declinationValid = MutableStateFlow(false)

    init {
        declinationValid.asStateFlow()
        MutableStateFlow(ToggleMode.Off).asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableStateFlow(0.5f).asStateFlow()
        MutableStateFlow(1.0f).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(true).asStateFlow()
    }

    /**
     * Target direction in degrees of azimuth and altitude. Null turns guidance off on the next
     * updateOrientation.
     */
    val arTarget = MutableStateFlow<ARTarget?>(null)

    init {
        arTarget.asStateFlow()
    }

    /**
     * Result of the last updateOrientation: arrow angle and angular separation toward arTarget, or
     * null when there is no target.
     */
    val arGuidance = MutableStateFlow<ArGuidance?>(null)

    init {
        arGuidance.asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(0f).asStateFlow()
    }

    /**
     * Model field strength at the current location, in microtesla, left at 0 until a location is
     * known.
     */
    val magneticFieldStrengthUt = MutableStateFlow(0f)

    init {
        magneticFieldStrengthUt.asStateFlow()
        MutableStateFlow(MagneticFieldLevel.Unknown).asStateFlow()
        MutableStateFlow(TracingState.Idle).asStateFlow()
        MutableStateFlow(0f).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableStateFlow(null).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(false).asStateFlow()
        MutableStateFlow(EditMode.Legacy).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow(true).asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableStateFlow("").asStateFlow()
        MutableStateFlow("").asStateFlow()
    }

    /**
     * Scope for CPU-bound work on the Default dispatcher, again under a SupervisorJob.
     */
    val defaultScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        LinkedHashMap<Any, Any>()
    }

    /** Bright stars usable for alignment: right ascension, declination, magnitude, name. */
    val parsedStars: List<AlignCandidate> = listOf(
        AlignCandidate(101.2871, -16.7161, -1.44, "Sirius"), AlignCandidate(95.9879, -52.6956, -0.62, "Canopus"),
        AlignCandidate(213.9153, 19.1824, -0.05, "Arcturus"), AlignCandidate(219.902, -60.8339, -0.01, "Rigil Kentaurus"),
        AlignCandidate(279.2347, 38.7836, 0.03, "Vega"), AlignCandidate(79.1723, 45.9979, 0.08, "Capella"),
        AlignCandidate(78.6344, -8.2016, 0.18, "Rigel"), AlignCandidate(114.8254, 5.2249, 0.4, "Procyon"),
        AlignCandidate(24.4285, -57.2367, 0.45, "Achernar"), AlignCandidate(88.7929, 7.407, 0.45, "Betelgeuse"),
        AlignCandidate(210.9558, -60.373, 0.61, "Hadar"), AlignCandidate(297.6958, 8.8683, 0.76, "Altair"),
        AlignCandidate(68.9801, 16.5093, 0.87, "Aldebaran"), AlignCandidate(201.2982, -11.1613, 0.98, "Spica"),
        AlignCandidate(247.3519, -26.432, 1.06, "Antares"), AlignCandidate(116.3289, 28.0261, 1.15, "Pollux"),
        AlignCandidate(344.4126, -29.6222, 1.17, "Fomalhaut"), AlignCandidate(310.3579, 45.2803, 1.25, "Deneb"),
        AlignCandidate(191.9302, -59.6887, 1.25, "Mimosa"), AlignCandidate(186.6495, -63.099, 1.33, "Acrux"),
        AlignCandidate(152.0929, 11.9672, 1.36, "Regulus"), AlignCandidate(104.6564, -28.972, 1.5, "Adhara"),
        AlignCandidate(187.7914, -57.1132, 1.59, "Gacrux"), AlignCandidate(263.4021, -37.1038, 1.62, "Shaula"),
        AlignCandidate(81.2827, 6.3497, 1.64, "Bellatrix"), AlignCandidate(81.5729, 28.6074, 1.65, "Elnath"),
        AlignCandidate(138.2999, -69.7172, 1.67, "Miaplacidus"), AlignCandidate(84.0533, -1.2019, 1.69, "Alnilam"),
        AlignCandidate(332.0582, -46.9609, 1.73, "Alnair"), AlignCandidate(85.1896, -1.9425, 1.74, "Alnitak"),
        AlignCandidate(193.5072, 55.9598, 1.76, "Alioth"), AlignCandidate(276.0429, -34.3846, 1.79, "Kaus Australis"),
        AlignCandidate(51.0807, 49.8611, 1.79, "Mirfak"), AlignCandidate(165.9319, 61.751, 1.81, "Dubhe"),
        AlignCandidate(107.0978, -26.3932, 1.83, "Wezen"), AlignCandidate(122.3831, -47.3365, 1.83, "Regor"),
        AlignCandidate(206.8851, 49.3132, 1.85, "Alkaid"), AlignCandidate(125.6284, -59.5094, 1.86, "Avior"),
        AlignCandidate(264.3297, -42.9978, 1.86, "Sargas"), AlignCandidate(89.8821, 44.9474, 1.9, "Menkalinan"),
        AlignCandidate(252.1662, -69.0277, 1.91, "Atria"), AlignCandidate(99.4279, 16.3992, 1.93, "Alhena"),
        AlignCandidate(306.4119, -56.735, 1.94, "Peacock"), AlignCandidate(37.9545, 89.2641, 1.97, "Polaris"),
        AlignCandidate(113.6494, 31.8882, 1.98, "Castor"), AlignCandidate(95.6749, -17.9559, 1.98, "Mirzam"),
        AlignCandidate(141.8968, -8.6586, 1.99, "Alphard"), AlignCandidate(131.1759, -54.7088, 1.99, "Alsephina"),
        AlignCandidate(31.7933, 23.4624, 2.0, "Hamal"), AlignCandidate(10.8973, -17.9866, 2.04, "Diphda"),
        AlignCandidate(283.8163, -26.2967, 2.04, "Nunki"), AlignCandidate(2.0969, 29.0904, 2.06, "Alpheratz"),
        AlignCandidate(222.6763, 74.1555, 2.06, "Kochab"), AlignCandidate(211.6706, -36.3699, 2.06, "Menkent"),
        AlignCandidate(17.433, 35.6205, 2.06, "Mirach"), AlignCandidate(86.9391, -9.6696, 2.06, "Saiph"),
        AlignCandidate(263.7336, 12.56, 2.08, "Rasalhague"), AlignCandidate(47.0422, 40.9556, 2.09, "Algol"),
        AlignCandidate(30.9748, 42.3297, 2.1, "Almach"), AlignCandidate(340.6668, -46.8845, 2.12, "Tiaki"),
        AlignCandidate(177.2649, 14.572, 2.14, "Denebola"), AlignCandidate(139.2725, -59.2752, 2.21, "Aspidiske"),
        AlignCandidate(120.896, -40.0031, 2.21, "Naos"), AlignCandidate(233.6719, 26.7146, 2.22, "Alphecca"),
        AlignCandidate(200.9814, 54.9253, 2.23, "Mizar"), AlignCandidate(305.557, 40.2566, 2.23, "Sadr"),
        AlignCandidate(136.9989, -43.4325, 2.23, "Suhail"), AlignCandidate(269.1515, 51.4888, 2.24, "Eltanin"),
        AlignCandidate(10.1268, 56.5373, 2.24, "Schedar"), AlignCandidate(83.0016, -0.299, 2.25, "Mintaka"),
        AlignCandidate(2.2945, 59.1497, 2.27, "Caph"), AlignCandidate(240.0833, -22.6217, 2.29, "Dschubba"),
        AlignCandidate(252.5408, -34.2932, 2.29, "Larawag"), AlignCandidate(165.4603, 56.3824, 2.34, "Merak"),
        AlignCandidate(221.2467, 27.0742, 2.35, "Izar"), AlignCandidate(326.0464, 9.875, 2.38, "Enif"),
        AlignCandidate(6.5709, -42.306, 2.4, "Ankaa"), AlignCandidate(178.4576, 53.6947, 2.41, "Phecda"),
        AlignCandidate(257.5945, -15.7249, 2.43, "Sabik"), AlignCandidate(345.9435, 28.0827, 2.44, "Scheat"),
        AlignCandidate(319.6448, 62.5855, 2.45, "Aldéramin"), AlignCandidate(111.0237, -29.3031, 2.45, "Aludra"),
        AlignCandidate(140.5284, -55.0106, 2.47, "Markeb"), AlignCandidate(311.5528, 33.9702, 2.48, "Aljanah"),
        AlignCandidate(346.1902, 15.2052, 2.49, "Markab"), AlignCandidate(83.85, -5.915, 2.5, "Ngc 1980"),
        AlignCandidate(45.5698, 4.0897, 2.54, "Menkar"), AlignCandidate(241.3593, -19.8054, 2.56, "Acrab"),
        AlignCandidate(168.527, 20.5237, 2.56, "Zosma"), AlignCandidate(83.1825, -17.8222, 2.58, "Arneb"),
        AlignCandidate(183.9515, -17.5419, 2.58, "Gienah"), AlignCandidate(285.653, -29.88, 2.6, "Ascella"),
        AlignCandidate(154.9931, 19.8414, 2.61, "Algieba"), AlignCandidate(229.2517, -9.3829, 2.61, "Zubeneschamali"),
        AlignCandidate(236.0669, 6.4256, 2.63, "Unukalhai"), AlignCandidate(28.66, 20.808, 2.64, "Sheratan"),
        AlignCandidate(188.5968, -23.3967, 2.65, "Kraz"), AlignCandidate(89.9302, 37.2125, 2.65, "Mahasim"),
        AlignCandidate(84.9122, -34.0741, 2.65, "Phact"), AlignCandidate(21.4539, 60.2352, 2.66, "Ruchbah"),
        AlignCandidate(208.6711, 18.3977, 2.68, "Muphrid"), AlignCandidate(74.2484, 33.1661, 2.69, "Hassaleh"),
        AlignCandidate(262.6909, -37.2958, 2.7, "Lesath"), AlignCandidate(275.2485, -29.8281, 2.72, "Kaus Media"),
        AlignCandidate(296.5649, 10.6132, 2.72, "Tarazed"), AlignCandidate(245.9978, 61.5142, 2.73, "Athebyne"),
        AlignCandidate(243.5864, -3.6943, 2.73, "Yed prior"), AlignCandidate(190.4151, -1.4493, 2.74, "Porrima"),
        AlignCandidate(183.7863, -58.7489, 2.75, "Imai"), AlignCandidate(222.7196, -16.0417, 2.75, "Zubenelgenubi"),
        AlignCandidate(265.8681, 4.5673, 2.76, "Cebalraï"), AlignCandidate(76.9624, -5.0864, 2.78, "Cursa"),
        AlignCandidate(247.5549, 21.4896, 2.78, "Kornephoros"), AlignCandidate(262.6081, 52.3013, 2.79, "Rastaban"),
        AlignCandidate(83.8582, -5.9099, 2.8, "Hatysa"), AlignCandidate(82.0613, -20.7594, 2.81, "Nihal"),
        AlignCandidate(248.9706, -28.216, 2.82, "Paikauhale"), AlignCandidate(276.9926, -25.4217, 2.82, "Kaus Borealis"),
        AlignCandidate(3.3089, 15.1835, 2.83, "Algenib"), AlignCandidate(121.886, -24.3043, 2.83, "Tureis"),
        AlignCandidate(56.8711, 24.1051, 2.85, "Alcyone"), AlignCandidate(326.7601, -16.1272, 2.85, "Deneb algedi"),
        AlignCandidate(195.5441, 10.9591, 2.85, "Vindemiatrix"), AlignCandidate(95.7401, 22.5135, 2.87, "Tejat"),
        AlignCandidate(22.8708, 15.3458, 2.88, "Alpherg"), AlignCandidate(44.5653, -40.3046, 2.88, "Acamar"),
        AlignCandidate(287.4409, -21.0236, 2.88, "Albaldah"), AlignCandidate(194.0069, 38.3183, 2.89, "Cor caroli"),
        AlignCandidate(239.7129, -26.1141, 2.89, "Fang"), AlignCandidate(111.7876, 8.2893, 2.89, "Gomeïsa"),
        AlignCandidate(296.2436, 45.1308, 2.9, "Fawaris"), AlignCandidate(245.2971, -25.5927, 2.9, "Alniyat"),
        AlignCandidate(322.8897, -5.5711, 2.9, "Sadalsuud"), AlignCandidate(340.7505, 30.2212, 2.93, "Matar"),
        AlignCandidate(187.466, -16.5154, 2.94, "Algorab"), AlignCandidate(331.4459, -0.3198, 2.95, "Sadalmelik"),
        AlignCandidate(84.4111, 21.1425, 2.97, "Tianguan"), AlignCandidate(59.5073, -13.5085, 2.97, "Zaurak"),
        AlignCandidate(271.452, -30.4241, 2.98, "Alnasl"), AlignCandidate(286.3525, 13.8634, 2.99, "Okab"),
        AlignCandidate(328.4821, -37.3648, 3.0, "Aldhanab"), AlignCandidate(230.1821, 71.834, 3.0, "Pherkad"),
        AlignCandidate(252.9676, -38.0473, 3.0, "Xamidimura")
    )

    val planetNames: Set<String> = setOf("Sun", "Moon", "Venus", "Jupiter", "Mars", "Saturn", "Mercury")
    /**
     * Main.immediate runs a launched block at once when the caller is already on the main thread,
     * instead of redispatching it.
     */
    val mainScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * Passed unchanged to the renderer and SkyViewState; updateOrientation does no clamping of its
     * own.
     */
    var fieldOfViewDeg = 60.0

    /** Pushes the corrected heading and pitch to the renderer and refreshes the guidance toward the target. */
    fun updateOrientation() {
        val magneticRaw = CompassMode.MagneticRaw
        val appliedDeclination: Float
        // In MagneticRaw the declination branch is skipped entirely, so no location read and no
        // field-strength update happen in this mode.
        if (compassMode.value == magneticRaw) {
            appliedDeclination = 0f
        } else {
            val nanoTime = System.nanoTime()
            // Declination is recomputed when not yet known or older than 30 s.
            if (!declinationValid.value || nanoTime - lastUpdateNanos > 30000000000L) {
                // With no location, computed stays null. The cached declination, its timestamp and
                // declinationValid are then left as they were, so the next call tries again.
                val location = lock.locationStore.locationFlow.value
                val computed: Float? = if (location == null) {
                    null
                } else {
                    // GeomagneticField takes geodetic latitude and longitude in degrees, altitude
                    // in meters and time in epoch milliseconds, and evaluates the World Magnetic
                    // Model for that point.
                    GeomagneticField(
                        location.latitude.toFloat(), location.longitude.toFloat(), location.altitude.toFloat(),
                        System.currentTimeMillis()
                    ).declination
                }
                if (computed != null) {
                    declination = computed
                    lastUpdateNanos = nanoTime
                    declinationDeg.value = computed
                    declinationValid.value = true
                    // The label follows the mode at the moment of recomputation. It is refreshed
                    // only here, so a mode change shows up in statusText only at the next
                    // recomputation.
                    val text = if (compassMode.value == CompassMode.GyroCompassServo) {
                        "Servo boussole"
                    } else if (compassMode.value == CompassMode.GyroAnchored) {
                        "Ancrage gyro"
                    } else if (compassMode.value != magneticRaw) {
                        if (declinationValid.value) "Vrai nord (calc.)" else "Vrai nord (position ?)"
                    } else {
                        "Nord magnétique"
                    }
                    statusText.value = text
                }
                // Location is read again and field strength is updated independently of whether
                // the declination step above succeeded.
                val fieldLocation = lock.locationStore.locationFlow.value
                if (fieldLocation != null) {
                    // Field strength is reported in nanotesla; stored in microtesla.
                    magneticFieldStrengthUt.value = GeomagneticField(
                        fieldLocation.latitude.toFloat(), fieldLocation.longitude.toFloat(),
                        fieldLocation.altitude.toFloat(), System.currentTimeMillis()
                    ).fieldStrength / 1000.0f
                }
            }
            // The cached value is used even when this call's refresh found no location. That value
            // is the last good declination, or 0 if none was ever computed.
            appliedDeclination = declination
        }
        // Normalization into [0, 360) that also handles negatives, because Kotlin's % keeps the
        // dividend's sign. For example, 2 + (-5) = -3, then -3 % 360 = -3, then -3 + 360 = 357,
        // then 357 % 360 = 357. Likewise 350 + 15 = 365 gives 5 + 360 = 365, then 365 % 360 = 5.
        val heading = ((headingDeg.value.toDouble() + 0.0 + appliedDeclination) % 360.0 + 360.0) % 360.0
        val pitch = (pitchDeg.value.toDouble() + 0.0).coerceIn(-90.0, 90.0)
        val fov = fieldOfViewDeg
        // The renderer receives radians, while the SkyViewState flows below receive the same pose
        // in degrees.
        val renderer = lock.renderBridge
        val headingRad = Math.toRadians(heading).toFloat()
        val pitchRad = Math.toRadians(pitch).toFloat()
        val fovFloat = fov.toFloat()
        renderer.setCamera(headingRad, pitchRad, fovFloat)
        SkyViewState.fovDeg.value = fovFloat
        SkyViewState.altitudeDeg.value = pitch.toFloat()
        SkyViewState.azimuthDeg.value = heading.toFloat()

        val target = arTarget.value
        val guidance = arGuidance
        // Without a target, the camera is still updated but guidance is cleared and no separation
        // is computed.
        if (target == null) {
            guidance.value = null
            return
        }
        // Raw difference, which can lie anywhere in (-360, 360). The next two lines fold it into a
        // signed turn in [-180, 180).
        val azimuthDelta = target.azimuthDeg - heading
        val wrapped = (azimuthDelta + 180.0) % 360.0
        // Example with target 10 and heading 350: -340 + 180 = -160, shifted to 200, minus 180 =
        // +20, so turn right 20. With target 350 and heading 10 the result is -20.
        val signedAzimuthDelta = (if (wrapped < 0.0) wrapped + 360.0 else wrapped) - 180.0
        val targetAltitude = target.altitudeDeg
        // atan2 takes the azimuth offset as x and the altitude offset as y. The result is 0 when
        // the target is straight up in the view and 90 when it is directly to the right at equal
        // altitude, measured clockwise from up.
        val arrowAngle = Math.toDegrees(atan2(signedAzimuthDelta, targetAltitude - pitch)).toFloat()
        val pitchRadians = Math.toRadians(pitch)
        val targetAltitudeRadians = Math.toRadians(targetAltitude)
        val sinPitch = sin(pitchRadians)
        // Terms of the spherical law of cosines: cos(sep) = sin(alt)·sin(pitch) +
        // cos(alt)·cos(pitch)·cos(Δaz). The unwrapped azimuthDelta is fine here, because cosine
        // has a 360° period.
        val sinProduct = sin(targetAltitudeRadians) * sinPitch
        val cosPitch = cos(pitchRadians)
        // The product is clamped to [-1, 1] below, because rounding can push it just past ±1,
        // where acos returns NaN. Example: pitch 0, target altitude 0, Δaz 20 gives acos(cos 20°)
        // = 20°.
        val cosProduct = cos(targetAltitudeRadians) * cosPitch
        // Great-circle separation between the view direction and the target.
        val separation = Math.toDegrees(
            acos((cos(Math.toRadians(azimuthDelta)) * cosProduct + sinProduct).coerceIn(-1.0, 1.0))
        ).toFloat()
        // A fresh ArGuidance is emitted on every call, so collectors see each update even when the
        // target is unchanged.
        guidance.value = ArGuidance(arrowAngle, separation)
    }
}
