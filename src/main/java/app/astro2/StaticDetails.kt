/*
 * Holds optional descriptive fields for a static object; every parameter has a default, so
 * StaticDetails() alone builds one with all strings null and surfaceBrightness 0.
 */
package app.astro2

data class StaticDetails(
    val constellation: String? = null,
    val surfaceBrightness: Float = 0.0f,
    val colorHex: String? = null,
    val messierID: String? = null,
    val ngcID: String? = null,
    val icID: String? = null,
    val barnardID: String? = null,
    val caldwellID: String? = null
)
