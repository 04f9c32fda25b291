/*
 * Describes one media item in a what's-new article: a URL and a type, plus optional layout,
 * playback and per-language variants, all serializable. Unset options default to null.
 */
package app.uni.models

import kotlinx.serialization.Serializable

@Serializable
data class WhatsNewMedia(
    val id: String,
    @Serializable(with = WhatsNewMediaTypeSerializer::class) val type: ContentItemType,
    val url: String,
    val width: Int? = null,
    val height: Int? = null,
    val aspectRatio: Double? = null,
    val contentMode: String? = null,
    val format: String? = null,
    val thumbnailUrl: String? = null,
    val autoplay: Boolean? = null,
    val loop: Boolean? = null,
    val muted: Boolean? = null,
    val displayMode: ImageFitMode? = null,
    val cropAspectRatio: Double? = null,
    val fullscreenOnPlay: Boolean? = null,
    val localizedUrls: Map<String, String>? = null,
    val versions: Map<String, String>? = null,
    val sizes: Map<String, String>? = null,
    val version: String? = null,
    val size: Double? = null
) {
    /**
     * Falls back to url when localizedUrls is null or lacks the language; for example, with only
     * "de" mapped, urlFor("fr") returns url.
     */
    fun urlFor(language: String): String = localizedUrls?.get(language) ?: url

    override fun toString(): String =
        "UniWhatsNewMedia(id=$id, type=$type, url=$url, width=$width, height=$height, aspectRatio=$aspectRatio, contentMode=$contentMode, format=$format, thumbnailUrl=$thumbnailUrl, autoplay=$autoplay, loop=$loop, muted=$muted, displayMode=$displayMode, cropAspectRatio=$cropAspectRatio, fullscreenOnPlay=$fullscreenOnPlay, localizedUrls=$localizedUrls, versions=$versions, sizes=$sizes, version=$version, size=$size)"
}
