/*
 * Holds a firmware release configuration decoded with kotlinx.serialization, mapping snake_case
 * keys onto fields that all have defaults, so missing keys still decode.
 */
package app.firmware.state

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class FirmwareReleaseConfig(
    val enabled: Boolean = false,
    @SerialName("force_classic") val forceClassic: Boolean = false,
    @SerialName("current_version") val currentVersion: String = "",
    @SerialName("allow_downgrade") val allowDowngrade: Boolean = false,
    @SerialName("can_defer") val canDefer: Boolean = true,
    @SerialName("check_min_app_version") val checkMinAppVersion: Boolean = false,
    @SerialName("min_app_version") val minAppVersion: String? = null,
    @SerialName("min_build_number") val minBuildNumber: Int? = null,
    @SerialName("folder_url") val folderUrl: String = "",
    val sha1: String = "",
    @SerialName("release_notes") val releaseNotes: Map<String, List<String>>? = null,
    @SerialName("updated_at") val updatedAt: Long? = null,
) {
    /**
     * Looks up notes by the default locale's language code and falls back to the "en" list; null
     * when there are no notes or neither key exists.
     */
    val localizedReleaseNotes: List<String>?
        get() {
            val lang = Locale.getDefault().language
            return releaseNotes?.get(lang) ?: releaseNotes?.get("en")
        }

    companion object {
        /**
         * Differs from the constructor defaults by being enabled, forcing classic and naming
         * version 0.0.0.
         */
        val DEFAULT = FirmwareReleaseConfig(
            enabled = true,
            forceClassic = true,
            currentVersion = "0.0.0",
        )
    }
}
