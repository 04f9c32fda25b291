/*
 * Holds a catalog release configuration that is read and written through a hand-written
 * serializer, where every field has a default so an absent key yields false, an empty string or
 * null. The secondary constructor lets that serializer pass a bitmask of the fields it actually
 * decoded, and unset bits fall back to the defaults. The companion object supplies the lazily
 * built map serializer that the serializer looks up at index 9, a default instance, and a version
 * comparison helper.
 */
package app.data.metadata

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = UniCatalogReleaseConfigSerializer::class)
data class UniCatalogReleaseConfig(
    val enabled: Boolean = false,
    @SerialName("force_embedded")
    val forceEmbedded: Boolean = false,
    @SerialName("force_download")
    val forceDownload: Boolean = false,
    @SerialName("current_version")
    val currentVersion: String = "",
    val sha1: String = "",
    @SerialName("folder_url")
    val folderUrl: String = "",
    @SerialName("check_min_version")
    val checkMinAppVersion: Boolean = false,
    @SerialName("min_app_version")
    val minAppVersion: String? = null,
    val updatedAt: Double? = null,
    @SerialName("release_notes")
    val releaseNotes: Map<String, String>? = null
) {
    // Fields whose bit in seenMask is unset take their default values.
    constructor(
        seenMask: Int,
        enabled: Boolean,
        forceEmbedded: Boolean,
        forceDownload: Boolean,
        currentVersion: String,
        sha1: String,
        folderUrl: String,
        checkMinAppVersion: Boolean,
        minAppVersion: String?,
        updatedAt: Double?,
        releaseNotes: Map<String, String>?
    ) : this(
        enabled = if ((seenMask and 0x1) == 0) false else enabled,
        forceEmbedded = if ((seenMask and 0x2) == 0) false else forceEmbedded,
        forceDownload = if ((seenMask and 0x4) == 0) false else forceDownload,
        currentVersion = if ((seenMask and 0x8) == 0) "" else currentVersion,
        sha1 = if ((seenMask and 0x10) == 0) "" else sha1,
        folderUrl = if ((seenMask and 0x20) == 0) "" else folderUrl,
        checkMinAppVersion = if ((seenMask and 0x40) == 0) false else checkMinAppVersion,
        minAppVersion = if ((seenMask and 0x80) == 0) null else minAppVersion,
        updatedAt = if ((seenMask and 0x100) == 0) null else updatedAt,
        releaseNotes = if ((seenMask and 0x200) == 0) null else releaseNotes
    )

    /**
     * Indexed by element position: only slot 9 (release_notes) holds a serializer, so code reading
     * that slot can use !! while every other slot is null. PUBLICATION mode lets several threads
     * build the map serializer at once, but only one result is kept and returned afterwards.
     */
    companion object {
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<Map<String, String>>>?> = arrayOf(
            null, null, null, null, null, null, null, null, null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) }
        )

        // Instance with every default: disabled, no forcing, empty strings and null optionals.
        @JvmField
        val DEFAULT = UniCatalogReleaseConfig()

        // Compares as numbers when both parse as Int, otherwise as strings. For example, "9" vs
        // "10" gives a negative result, but "1.9" vs "1.10" compares as text and gives a positive
        // one, since '9' sorts after '1'.
        fun compareVersions(v1: String, v2: String): Int {
            val n1 = v1.toIntOrNull()
            val n2 = v2.toIntOrNull()
            return if (n1 != null && n2 != null) n1.compareTo(n2) else v1.compareTo(v2)
        }
    }
}
