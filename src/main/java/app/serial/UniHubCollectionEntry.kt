/*
 * Holds one hub collection entry decoded from JSON by its custom serializer, with a derived
 * fullscreen flag and a companion helper that picks a display title from a language-keyed map.
 */
package app.serial

import app.hub.data.DeviceCompatibility as DeviceType
import app.uni.models.UniOfflineMediaSize
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable(with = UniHubCollectionEntrySerializer::class)
data class UniHubCollectionEntry(
    val id: String,
    val slug: String?,
    val titles: Map<String, String>,
    val subtitles: Map<String, String>,
    val coverImageUrl: String?,
    val deviceType: DeviceType,
    val collection: TourType,
    val priority: Int,
    val published: Boolean,
    val publishedAt: Double?,
    val targetPlatform: ArrayList<String>?,
    val minAppVersion: String?,
    /** Compared case-insensitively with `"fullscreen"` by [isFullscreen]. */
    val detent: String?,
    val offlineMedia: List<UniOfflineMediaSize>,
    val coverImageSize: Double?,
) {
    val isFullscreen: Boolean get() = detent?.lowercase() == "fullscreen"

    companion object {
        /** Prefer the device locale, then English, then any non-empty value. */
        fun selectLocalizedTitle(titles: Map<String, String>): String? {
            // Empty strings are dropped first so a blank translation falls through; e.g. {"fr":
            // "", "en": "Moon"} under a French locale skips "fr" and returns "Moon".
            val trimmed = titles.filterValues { it.isNotEmpty() }
            trimmed[Locale.getDefault().language]?.let { return it }
            trimmed["en"]?.let { return it }
            // Any remaining value is taken in map iteration order; an empty map, or one holding
            // only empty strings, yields null.
            return trimmed.values.toList().firstOrNull()
        }
    }
}
