/*
 * Bundles a name with optional numeric and flag values in one serializable record; every field but
 * name defaults to null.
 */
package app.models.protocols

import kotlinx.serialization.Serializable

/**
 * With kotlinx serialization, any field missing from the input decodes to its null default.
 */
@Serializable
data class SortableProperties(
    val name: String,
    val azimuth: Float? = null,
    val vmag: Float? = null,
    val timeLeft: Long? = null,
    val isVisible: Boolean? = null,
    val ra: Double? = null,
    val dec: Double? = null,
    val altitude: Float? = null,
    val elevation: Float? = null,
    val distance: Float? = null,
    val importance: Float? = null
)
