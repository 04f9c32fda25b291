package app.data.geo

import kotlinx.serialization.Serializable

/**
 * Where a location comes from. [code] is the value UniLocationManager keeps in its preferences
 * (-1 when no source was set up yet).
 */
@Serializable
enum class LocationSource(val code: Int) {
    NOT_CONFIGURED(-1),
    GPS(0),
    MANUAL(1),
    UNKNOWN(2);

    companion object {
        fun parse(value: String): LocationSource = LocationProviderParser.parse(value)
    }
}
