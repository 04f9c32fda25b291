package poi

import kotlinx.serialization.Serializable

/**
 * The kinds of point of interest that the terrain SDK classifies. [key] is the kind as
 * "category.kind" (its first part names the filter category, and with its dots as underscores it
 * names the poi_type_ string); the keys are chosen here, the SDK's own values are not known.
 */
@Serializable
enum class POIType(val key: String) {
    Hamlet("place.hamlet"),
    Village("place.village"),
    City("place.city"),
    Peak("natural.peak"),
    Pass("natural.saddle"),
    Mountain("natural.hill"),
    Dam("waterway.dam"),
    Lake("natural.lake"),
    NaturalWater("natural.water"),
    Lava("natural.lava"),
    River("waterway.river"),
    SpringWater("natural.spring"),
    Hotel("tourism.hotel"),
    ConservationArea("leisure.conservation_area"),
    MountainTrail("tourism.mountain_trail"),
    Volcano("natural.volcano"),
    VolcanoSmall("natural.volcano_small"),
    Ski("leisure.ski"),
    Forest("natural.wood"),
    Glacier("natural.glacier"),
    NatureReserve("leisure.nature_reserve"),
    NationalPark("leisure.national_park"),
    News("news.article"),
    Earthquake("news.earthquake"),
    Incident("news.incident");

    val kind: String get() = key

    val rawValue: String get() = key
}

/** The name that the POI model gives the same classification. */
typealias PoiClassification = POIType
