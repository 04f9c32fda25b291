package app.poi2

import app2.l

/**
 * Pairs a reference span, referenceMin to referenceMax, with an importance range for one POI type.
 */
data class POITypeImportanceConfig(
    val type: String,
    val osmKey: String?,
    val referenceMin: Float,
    val referenceMax: Float,
    val importanceRange: l,
)
