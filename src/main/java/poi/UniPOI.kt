/*
 * Holds one terrestrial point of interest as seen from the viewer: direction, height, distance,
 * importance and sector placement. It also presents the point as a terrestrial catalog item, with
 * an id built from the database id, so dbid 42 gives ter_42. The id, description and sort
 * properties are built once from the constructor values, while the localized name, classification
 * and Wikipedia tag are read again on each access.
 */
package poi

import app.data.geo.InstrumentType
import app.geo.NameShortener
import app.models.protocols.CatalogItemCategory
import app.models.protocols.SortableProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import locale.LanguagePreferences

/**
 * The serial name fixes the encoded type name, and optionalScore is transient, so it is never
 * encoded and decodes as null; copy() keeps the old shortName unless one is passed.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.terrestrial.UniPOI")
data class UniPOI(
    val  dbid:Int,
    val name: String,
    val  type: String = "unknown",
    val azimut: Float,
    val altitude: Float,
    val elevation: Float,
    val distance: Float,
    val importance: Float,
    val sectorIndex: Int,
    @Transient val optionalScore: Float? = null,
    val keyvalues: Map<String, String>? = null,
    val shortName: String = NameShortener.shorten(name),
    val sectorRank: Int = Int.MAX_VALUE,
    val isDeviceSelected: Boolean = true,
) {

    /**
     * Built once at construction and reused by toString, so it always reflects the constructor
     * values.
     */
    val description: String =
        "${name} [${type}, az: ${azimut}, alt: ${altitude}, sector index: ${sectorIndex}]"

    // catalog things
    val id: String = "ter_$dbid"
    /**
     * Always the raw name, not localizedName.
     */
    val displayName: String = name
    val category: CatalogItemCategory = CatalogItemCategory.TERRESTRIAL
    val bestForDevice:   InstrumentType   = InstrumentType.BINOCULAR

    /**
     * Snapshot of the constructor values handed to the catalog for sorting; all fields are val, so
     * it cannot drift.
     */
    val sortableProperties: SortableProperties =
        SortableProperties(
            name = name,
            azimuth = azimut,
            altitude = altitude,
            elevation = elevation,
            distance = distance,
            importance = importance,
        )

    /**
     * Best available name for UI: prefer the locale-specific name:xx tag, otherwise [name].
     */
    val localizedName: String
        get() {
            val preferred = listOf("en", "fr", "de", "ja")
            for (lang in listOf(LanguagePreferences.getLanguagePreferredList())) {
                // With no tag map every lookup yields null, and the getter falls back to name.
                val v = keyvalues?.get("name:$lang")
                if (!v.isNullOrBlank())
                    return v
            }
            return name
        }

    // Parse type string to enum; null when no classification matches
    val typeEnum: PoiClassification?  get() = PoiClassification.entries.firstOrNull { it.rawValue == type }

    /** The classification of [type], as the catalog items read it. */
    val poiType: POIType? get() = typeEnum

    /**
     * Null when there is no tag map or it has no wikipedia key.
     */
    val wikipedia: String? get() = keyvalues?.get("wikipedia")

    // Optional score, key values and short name do not take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UniPOI) return false
        // Two points whose fields match but whose keyvalues or optionalScore differ still compare
        // equal.
        return dbid == other.dbid && name == other.name && type == other.type &&
            azimut == other.azimut && altitude == other.altitude && elevation == other.elevation &&
            distance == other.distance && importance == other.importance &&
            sectorIndex == other.sectorIndex && sectorRank == other.sectorRank &&
            isDeviceSelected == other.isDeviceSelected
    }

    /**
     * Mixes exactly the fields equals compares, using the usual 31 multiplier, so equal points
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = dbid
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + azimut.hashCode()
        result = 31 * result + altitude.hashCode()
        result = 31 * result + elevation.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + importance.hashCode()
        result = 31 * result + sectorIndex
        result = 31 * result + sectorRank
        result = 31 * result + isDeviceSelected.hashCode()
        return result
    }

    override fun toString(): String = description
}
