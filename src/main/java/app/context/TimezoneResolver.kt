package app.context

import android.location.Geocoder
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Résout la timezone IANA à partir des coordonnées GPS.
 *
 * Stratégie :
 * 1. Geocoder système → code pays (ISO 3166-1 alpha-2, e.g. "FR")
 * 2. Parmi les IDs Java de cette région, choisit celle dont l'offset UTC
 *    correspond le mieux à l'offset estimé depuis la longitude
 * 3. Fallback : TimeZone.getTimeZone("GMT+N") via longitude / 15
 *
 * Pour les pays multi-timezones, l'offset estimé sert de désambiguïsation.
 * Retourne null si la résolution échoue.
 */
class TimezoneResolver(
    private val context: ContextHolder,
    private val latitude: Double,
    private val longitude: Double,
) {
    /** Résout la timezone. Appel bloquant (Geocoder). */
    fun resolve(): TimeZone? {
        // Any exception, including a Geocoder failure, yields null rather than the longitude
        // fallback.
        return try {
            // Étape 1 : code pays via Geocoder
            val geocoder = Geocoder(context.context, Locale.getDefault())
            @Suppress("DEPRECATION")
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            // Only one address is requested; no address or no country code goes straight to the
            // longitude fallback.
            val countryCode = addresses?.firstOrNull()?.countryCode  // e.g. "FR"

            if (countryCode != null) {
                // Étape 2 : on garde les IDs Java dont la région correspond, puis on choisit
                // celui dont l'offset (ms) est le plus proche de l'offset estimé
                // depuis la longitude (15° = 1 h).
                val tzIds = TimeZone.getAvailableIDs()
                val regionTzIds = tzIds.filter { id ->
                    try {
                        // An id whose region lookup throws is dropped instead of failing the whole
                        // resolution.
                        android.icu.util.TimeZone.getRegion(id) == countryCode
                    } catch (_: Exception) {
                        false
                    }
                }

                if (regionTzIds.isNotEmpty()) {
                    // Example: longitude 37.5 gives 2.5 h, so 9,000,000 ms; western longitudes
                    // give negative offsets.
                    val estimatedOffsetMs = (longitude / 15.0 * 3600 * 1000).toLong()
                    // Only rawOffset is compared, so daylight saving is ignored; on a tie
                    // minByOrNull keeps the first id in list order.
                    val best = regionTzIds
                        .map { id -> TimeZone.getTimeZone(id) }
                        .minByOrNull { tz -> abs(tz.rawOffset - estimatedOffsetMs) }
                    if (best != null) {
                        MapHelpers.logInfo(
                            AppLogger.instance,
                            "[UniTimezoneService] Resolved timezone: ${best.id} for $countryCode ($latitude, $longitude)",
                            LogCategory.AppLocation,
                        )
                        return best
                    }
                }
            }

            // Fallback : calcul via longitude (1 heure par 15° de longitude)
            val hours = Math.round(longitude / 15.0).toInt()
            // A negative value carries its own minus sign, so "+" is added only for zero and
            // above, giving "GMT+0" at zero.
            val id = "GMT${if (hours >= 0) "+" else ""}$hours"
            val fallback = TimeZone.getTimeZone(id)
            MapHelpers.logWarning(
                "[UniTimezoneService] Using longitude fallback timezone: $id for ($latitude, $longitude)",
                LogCategory.AppLocation,
            )
            fallback
        } catch (e: Exception) {
            MapHelpers.logWarning(
                "[UniTimezoneService] Failed to resolve timezone for ($latitude, $longitude): ${e.message}",
                LogCategory.AppLocation,
            )
            null
        }
    }
}
