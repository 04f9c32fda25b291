package app.poi2

/**
 * The importance settings of the POI types, keyed by the lower-cased type that the terrain engine
 * reports (FenneRexService reads a type's base importance and the tag that holds its raw score;
 * PoiSectionBuilder scales the raw scores of a type onto its importance range). No type has
 * settings of its own, so every type keeps the engine's baseline importance.
 */
class POITypeRegistryHolder(val configs: Map<String, POITypeImportanceConfig>) {
    companion object {
        val instance = POITypeRegistryHolder(emptyMap())
    }
}
