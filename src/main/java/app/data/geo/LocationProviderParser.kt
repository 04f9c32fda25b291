/*
 * Maps provider strings to LocationSource, case-insensitively.
 */
package app.data.geo

object LocationProviderParser {
    fun parse(value: String): LocationSource {
        // The fused provider is reported as GPS
        if (value.equals("fused", ignoreCase = true)) {
            return LocationSource.GPS
        }
        // Matches constant names, so "Gps" gives GPS; anything unmatched, including empty, gives
        // UNKNOWN.
        return enumValues<LocationSource>().firstOrNull {
            it.name.equals(value, ignoreCase = true)
        } ?: LocationSource.UNKNOWN
    }
}
