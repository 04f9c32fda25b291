/*
 * Immutable importance settings for one POI type, with nullable osmKey, reference bounds and
 * importance range.
 */
package app.poi2

data class POITypeImportanceConfig(
    val type: String,
    val osmKey: String?,
    val referenceMin: Float,
    val referenceMax: Float,
    val importanceRange: Pair<Float, Float>,
)
