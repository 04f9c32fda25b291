/*
 * Keeps the scene's clock, either live or pinned to a manual instant, together with the day/night
 * mode, the time zone and the computed sunrise and sunset times. initialize must run first: it
 * starts a once-a-minute tick on the main looper and restores the saved mode, and until it runs
 * applyTimeUpdate does nothing. Each time update refreshes the sun times for a known location. It
 * then either hands off to the onTimeChanged hook, or applies the day or night color scheme and
 * sends a FlatBuffers TimeUpdate packet to the render bridge. computeSunTimes and applyTimeUpdate
 * call each other, and the cachedDate check stops that loop.
 */
package app.quarator

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.astronomy.Astronomy
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.navigation.SceneCoordinator
import mivelor.AppContext
import app.settings.SettingsManager
import app.sky.render.PacketFactory
import com.google.flatbuffers.FlatBufferBuilder
import java.text.DateFormat
import java.util.Date
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlinx.datetime.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant
import kotlinx.datetime.toJavaZoneId
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalTime::class)
object DaylightController {
    var unusedFlag = false

    /**
     * Guards initialize against a second run and makes applyTimeUpdate a no-op until initialize
     * has started.
     */
    var initialized = false
    /**
     * While set, the minute tick leaves currentInstantFlow alone, and applyTimeUpdate sends the
     * stored instant rather than the clock's time.
     */
    var manualMode = false // true when user manually set time
    /**
     * Epoch milliseconds for the date in cachedDate, written only by computeSunTimes; while null,
     * isSunUp uses its fixed-hour fallback.
     */
    var sunriseEpochMs: Long? = null
    var sunsetEpochMs: Long? = null
    /**
     * Date of the last sun computation; only its dayOfYear is compared, so a call for another
     * location on the same day changes nothing unless force is true.
     */
    var cachedDate: LocalDateTime? = null
    /**
     * The last location given to computeSunTimes, reused by applyTimeUpdate to refresh sun times
     * when the day changes.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var terrainUpdater: Pair<Any?, Any?>? = null
    /**
     * When set, applyTimeUpdate calls this instead of applying colors and sending the packet.
     */
    var onTimeChanged: (() -> Unit)? = null

    val sceneCoordinator: SceneCoordinator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppContext.get(SceneCoordinator::class.java)
    }

    /**
     * The scene's current time: advanced by the tick in live mode, or set by setManualTime.
     */
    val currentInstantFlow = MutableStateFlow(Clock.System.now())
    val currentInstantState: StateFlow<Instant> = currentInstantFlow.asStateFlow()

    /**
     * DAY and NIGHT force isDay; AUTO defers to isSunUp.
     */
    val dayModeFlow = MutableStateFlow(DayMode.AUTO)
    private val dayModeState: StateFlow<DayMode> = dayModeFlow.asStateFlow()

    val isDay: Boolean
        get() = when (dayModeFlow.value) {
            DayMode.DAY -> true
            DayMode.NIGHT -> false
            DayMode.AUTO -> isSunUp
        }

    /**
     * Compares local date-times in the current zone over a half-open range, so the exact sunset
     * minute counts as night: with a sunset of 19:48, a time of 19:48 gives false.
     */
    val isSunUp: Boolean
        get() {
            val sunrise = sunriseEpochMs
            val sunset = sunsetEpochMs
            if (sunrise != null && sunset != null) {
                val sunriseTime = Instant.fromEpochMilliseconds(sunrise).toLocalDateTime(timeZoneFlow.value)
                val sunsetTime = Instant.fromEpochMilliseconds(sunset).toLocalDateTime(timeZoneFlow.value)
                val now = currentInstantState.value.toLocalDateTime(timeZoneFlow.value)
                return now in sunriseTime..<sunsetTime
            }
            // Without computed sun times, daytime runs from 06:00 to 20:00
            val hour = currentInstantState.value.toLocalDateTime(timeZoneFlow.value).hour
            return hour in 6..<20
        }

    /**
     * Every local conversion here uses this zone; changing it does not by itself recompute the sun
     * times.
     */
    val timeZoneFlow = MutableStateFlow<TimeZone>(TimeZone.currentSystemDefault())
    val timeZoneState: StateFlow<TimeZone> = timeZoneFlow.asStateFlow()

    val TIME_ZONE_IDS = listOf(
        "America/New_York",
        "America/Chicago",
        "America/Denver",
        "America/Los_Angeles",
        "America/Mexico_City",
        "America/Sao_Paulo",
        "Europe/London",
        "Europe/Paris",
        "Europe/Moscow",
        "Asia/Dubai",
        "Asia/Kolkata",
        "Asia/Shanghai",
        "Asia/Tokyo",
        "Australia/Sydney",
        "Pacific/Auckland"
    )

    /**
     * The tick is posted here, so the time updates it triggers run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Formats the real wall-clock time, not currentInstantFlow, so in manual mode it still shows
     * the device time, in SHORT style for the selected zone.
     */
    fun formatCurrentTime(): String {
        val now = Date()
        val formatter = DateFormat.getTimeInstance(DateFormat.SHORT).apply {
            timeZone = java.util.TimeZone.getTimeZone(timeZoneState.value.toJavaZoneId())
        }
        return formatter.format(now)
    }

    /**
     * Opened on first access, which needs AppContext to already supply a Context.
     */
    val preferences: SharedPreferences by lazy {
        AppContext.getContext().getSharedPreferences(
            "daylight_controller",
            Context.MODE_PRIVATE
        )
    }

    /**
     * apply() writes in the background; the current instant is stored even when not in manual
     * mode.
     */
    fun savePreferences() {
        preferences.edit()
            .putBoolean("isManualMode", manualMode)
            .putLong("manualTimeEpochMs", currentInstantFlow.value.toEpochMilliseconds())
            .putString("dayMode", dayModeFlow.value.name)
            .apply()
    }

    /**
     * Uses today's date from the real clock in the selected zone at hour:00; an hour outside 0..23
     * makes LocalDateTime throw. For example, 22 becomes today at 22:00 local.
     */
    fun setManualHour(hour: Int) {
        val today = Clock.System.now().toLocalDateTime(timeZoneFlow.value)
        setManualTime(
            LocalDateTime(today.year, today.month, today.dayOfMonth, hour, 0, 0, 0)
                .toInstant(timeZoneFlow.value)
        )
    }

    fun initialize() {
        if (initialized) return
        initialized = true
        // The first tick fires 60 s after initialize, not immediately.
        val tick = object : Runnable {
            override fun run() {
                if (!manualMode) {
                    currentInstantFlow.value = Clock.System.now()
                    applyTimeUpdate()
                }
                // Reposts itself even in manual mode, so live updates resume if manualMode is
                // cleared.
                mainHandler.postDelayed(this, 60000L)
            }
        }
        mainHandler.postDelayed(tick, 60000L)
        val savedMode = preferences.getString("dayMode", null)
        // An unknown saved name falls back to AUTO, as does a missing one.
        val mode = if (savedMode != null) {
            DayMode.entries.firstOrNull { it.name == savedMode } ?: DayMode.AUTO
        } else {
            DayMode.AUTO
        }
        dayModeFlow.value = mode
        SettingsManager.autoDayMode = dayModeFlow.value == DayMode.AUTO
        SettingsManager.onDayModeChanged()
        // DAY and NIGHT pin the time to noon or 22:00 today through setManualTime, which also
        // turns on manual mode and saves the preferences.
        if (mode == DayMode.DAY) {
            setManualHour(12)
            AppLogger.instance.logInfo("Day mode activated", LogCategory.AppQuaratorTime)
        } else if (mode == DayMode.NIGHT) {
            setManualHour(22)
            AppLogger.instance.logInfo("Night mode activated", LogCategory.AppQuaratorTime)
        } else if (preferences.getBoolean("isManualMode", false)) {
            // A stored 0 means no instant was saved, so the live time is applied instead.
            val savedEpochMs = preferences.getLong("manualTimeEpochMs", 0L)
            if (savedEpochMs > 0L) {
                setManualTime(Instant.fromEpochMilliseconds(savedEpochMs))
            } else {
                applyTimeUpdate()
            }
        } else {
            applyTimeUpdate()
        }
        AppLogger.instance.logInfo(
            "Initialized - time: ${currentInstantFlow.value}, isDay: $isSunUp, dayMode: ${dayModeFlow.value}",
            LogCategory.AppQuaratorTime
        )
    }

    /** The scene's time in epoch seconds: the set time in manual mode, else the clock's (as applyTimeUpdate sends it). */
    fun timestamp(): Long = if (manualMode) currentInstantState.value.epochSeconds else Clock.System.now().epochSeconds

    fun applyTimeUpdate() {
        // Before initialize, setManualTime only stores the instant and saves it.
        if (!initialized) return
        val lat = latitude
        val lon = longitude
        // Cheap on repeat calls, because computeSunTimes returns at once for an already computed
        // day.
        if (lat != null && lon != null) {
            computeSunTimes(lat, lon)
        }
        AppLogger.instance.logDebug(
            "Time changed: ${currentInstantFlow.value}, isDay: $isSunUp, mode: ${if (manualMode) "manual" else "auto"}",
            LogCategory.AppQuaratorTime
        )
        // The return leaves applyTimeUpdate itself, because let is inline.
        onTimeChanged?.let { callback ->
            callback()
            return
        }
        // Switch sky gradients based on day/night
        SettingsManager.applyColorScheme(
            skyGradientId = if (isDay) "day" else "night",
            terrainGradientId = if (isDay) "terrain-day" else "terrain-night",
            backgroundColor = Colors.backgroundFor(isDay),
            fontColor = Colors.fontFor(isDay),
            auraColor = if (isDay) Colors.dayAuraColor else Colors.nightAuraColor
        )
        AppLogger.instance.logDebug(
            "Gradients updated: sky=${if (isDay) "day" else "night"}, " +
            "terrain=${if (isDay) "terrain-day" else "terrain-night"}, " +
            "labels=${if (isDay) "day" else "night"}, " +
            "dayMode=${dayModeFlow.value}",
            LogCategory.AppQuaratorTime
        )
        // Colors are already applied at this point, so only the render packet is skipped.
        val sceneContext = sceneCoordinator.observation
        if (sceneContext == null) {
            AppLogger.instance.logWarning(
                "No context available, skipping time update",
                LogCategory.AppQuaratorTime
            )
            return
        }
        val epochSeconds = if (manualMode) {
            currentInstantState.value.epochSeconds
        } else {
            Clock.System.now().epochSeconds
        }
        // Built from whole seconds, so milliseconds are always 000, e.g. 1700000000 s gives
        // 1700000000000 ms.
        val epochMs = 1000 * epochSeconds
        // Uses the scene's longitude rather than the longitude field; dividing by 15 turns degrees
        // into hours, e.g. 180 gives 12.
        val lstHours = Astronomy.localSiderealTime(sceneContext.location.longitude, epochSeconds) / 15.0
        // TimeUpdate table: epoch millis, local sidereal time in hours, 1.0
        val builder = FlatBufferBuilder(1024)
        // FlatBuffers omits a field equal to its default, so an epochMs of 0 or an lstHours of 0.0
        // is not written and readers see the default.
        builder.startTable(3)
        builder.addLong(0, epochMs, 0L)
        builder.addDouble(1, lstHours, 0.0)
        builder.addFloat(2, 1.0f, 0.0)
        // Wraps the table with packet type 3; finish must come before sizedByteArray, which copies
        // out the used bytes.
        val packet = PacketFactory.buildPacket(builder, builder.endTable(), 3.toByte())
        builder.finish(packet)
        val bytes = builder.sizedByteArray()
        // A failed send is only logged, with no retry.
        if (!sceneCoordinator.renderBridge.send(bytes)) {
            AppLogger.instance.logWarning("TimeUpdate submit failed", LogCategory.AppQuaratorTime)
        }
    }

    // Day mode controls
    fun setManualTime(instant: Instant) {
        // manualMode is set before applyTimeUpdate so the packet carries this instant; saving last
        // stores both values.
        manualMode = true
        currentInstantFlow.value = instant
        applyTimeUpdate()
        savePreferences()
    }

    fun computeSunTimes(lat: Double, lon: Double, force: Boolean = false) {
        val now = currentInstantFlow.value
        val date = now.toLocalDateTime(timeZoneFlow.value)
        val dayOfYear = date.dayOfYear
        val cached = cachedDate
        if (!force && cached != null && cached.dayOfYear == dayOfYear) return
        val daysSinceEpoch = dayOfYear
        // Approximate solar declination in degrees: day 172 gives about +23.45, and day 355 about
        // -23.45.
        val declination = -23.45 * cos(2 * PI * (daysSinceEpoch + 10) / 365.0)
        val latRad = lat * PI / 180.0
        val declRad = declination * PI / 180.0
        val horizonAngle = sin(-0.014538592669112763) // Solar horizon at -0.833 degrees
        // Cosine of the sunrise hour angle from the horizon altitude, the latitude and the
        // declination.
        val hourAngleCos = (horizonAngle - sin(latRad) * sin(declRad)) / (cos(latRad) * cos(declRad))
        // Beyond ±1 the sun never sets or never rises: 1 gives sunrise equal to sunset at solar
        // noon, and -1 gives noon ±12 h.
        val clamped = max(-1.0, min(1.0, hourAngleCos))
        // acos gives 0..π radians, and times 12/π that is 0..12 hours. At the equator at equinox
        // the cosine is about -0.0145, giving about 6.06 h.
        val hourAngle = acos(clamped) * 12.0 / PI
        // Meridian of the zone's UTC offset at this instant, DST included: +1 h gives 15°.
        val standardMeridian = timeZoneFlow.value.offsetAt(now).totalSeconds / 3600.0 * 15.0
        val b = 2 * PI * (daysSinceEpoch - 81) / 365.0
        // Equation of time in minutes.
        val equationOfTime = 9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b)
        // 4 minutes per degree: Paris at 2.35° with a +1 h offset gives (2.35-15)*4 = -50.6 min,
        // so solar noon is about 12.84 h before the equation of time.
        val longitudeCorrection = (lon - standardMeridian) * 4.0
        val solarNoon = 12.0 - (longitudeCorrection + equationOfTime) / 60.0
        // Local midnight of the date; the sun times are fractional hours after it, truncated
        // toward zero.
        val midnightMs = LocalDateTime(date.year, date.month, date.dayOfMonth, 0, 0, 0, 0)
            .toInstant(timeZoneFlow.value)
            .toEpochMilliseconds()
        sunriseEpochMs = midnightMs + ((solarNoon - hourAngle) * 3600 * 1000).toLong()
        sunsetEpochMs = midnightMs + ((solarNoon + hourAngle) * 3600 * 1000).toLong()
        cachedDate = date
        latitude = lat
        longitude = lon
        val sunriseTime = sunriseEpochMs!!.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(timeZoneFlow.value) }
        val sunsetTime = sunsetEpochMs!!.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(timeZoneFlow.value) }
        AppLogger.instance.logInfo(
            "Sun times updated for lat=$lat, lon=$lon (tz=${timeZoneFlow.value.id}): " +
                    "sunrise=${sunriseTime.hour}:${sunriseTime.minute.toString().padStart(2, '0')}, " +
                    "sunset=${sunsetTime.hour}:${sunsetTime.minute.toString().padStart(2, '0')}",
            LogCategory.AppQuaratorTime
        )
        // The nested computeSunTimes call returns at the cache check, because cachedDate now
        // matches.
        applyTimeUpdate()
    }
}
