package app.data.geo

import kotlinx.serialization.Serializable

/** The kind of instrument an object or a setting is meant for. */
@Serializable
enum class InstrumentType {
    TELESCOPE,
    BINOCULAR,
    BOTH,
}
