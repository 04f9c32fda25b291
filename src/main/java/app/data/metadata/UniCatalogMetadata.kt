/*
 * Holds the metadata that describes one catalog build, read from JSON whose snake_case keys are
 * mapped by SerialName. Only version must be present; every other field takes its default when the
 * key is missing.
 */
package app.data.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UniCatalogMetadata(
    val version: String,
    val sha1: String = "",
    val size: Long = 0,
    @SerialName("build_date") val buildDate: String? = null,
    @SerialName("object_count") val objectCount: Int? = null,
    val description: String? = null,
    @SerialName("ephemeris_start") val ephemerisStart: String? = null,
    @SerialName("ephemeris_end") val ephemerisEnd: String? = null,
    @SerialName("index_publication") val indexPublication: Int? = null,
    @SerialName("data_model_version") val dataModelVersion: String? = null

) {

    companion object {
        @JvmField
        val json = Json {
            // Lets extra keys in the JSON be skipped instead of failing the decode.
            ignoreUnknownKeys = true
            // Turns a null for a non-null field that has a default into that default, so "sha1":
            // null gives "".
            coerceInputValues = true
        }
    }
}
