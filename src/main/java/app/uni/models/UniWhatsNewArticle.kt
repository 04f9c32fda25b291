package app.uni.models

import app.maps.util.MapUtils
import media.StreamUtils
import ui.components.CustomFraction
import ui.components.DefaultStyle
import ui.components.SheetDefaults

/**
 * A single What's New article: its document, its content and the language
 * used to resolve its audio, plus views computed from the document.
 */
data class UniWhatsNewArticle(
    val document: UniWhatsNewDocument,
    val content: UniWhatsNewContent,
    val language: String,
) {
    /**
     * Audio built from the doc's [UniWhatsNewDocument.introAudio] for
     * [language]. Null when the doc declares no intro audio.
     */
    val primaryAsset: ArticleAudioTrack?
        get() = document
            .introAudio
            ?.takeIf { it.isNotBlank() }
            ?.let { StreamUtils.audioTrackFor(it, language, document.media) }

    /**
     * Audio built from the doc's [UniWhatsNewDocument.outroAudio] for
     * [language]. Null when the doc declares no outro audio.
     */
    val secondaryAsset: ArticleAudioTrack?
        get() = document
            .outroAudio
            ?.takeIf { it.isNotBlank() }
            ?.let { StreamUtils.audioTrackFor(it, language, document.media) }

    /**
     * Detent resolved from the doc's [UniWhatsNewDocument.detent]. "full" and
     * "large" map to [DefaultStyle], "medium" to [SheetDefaults], and
     * "fraction_<n>" to that fraction when it lies in (0, 1]. Anything else,
     * including "default" or an absent value, falls back to 0.85.
     */
    val imageSize: MapUtils
        get() {
            // Lowercased first, so "Full" or "MEDIUM" match the cases below.
            val detent = document
                .detent
                ?.lowercase()

            return when {
                detent == "full"          -> DefaultStyle
                // This must come before startsWith so that detent is smart-cast to non-null there.
                detent == null            -> CustomFraction(0.85f)
                detent == "default"       -> CustomFraction(0.85f)
                detent == "large"         -> DefaultStyle
                detent == "medium"        -> SheetDefaults
                // "fraction_0.5" gives 0.5. "fraction_0", "fraction_1.5" or an unparsable number
                // fall back to 0.85.
                detent.startsWith("fraction_") ->
                    detent
                        .removePrefix("fraction_")
                        .toFloatOrNull()
                        ?.takeIf { it > 0f && it <= 1f }
                        ?.let { CustomFraction(it) }
                        ?: CustomFraction(0.85f)

                else -> CustomFraction(0.85f)
            }
        }

    /**
     * The [HomeSheetKind] whose key equals the doc's snake_case
     * [UniWhatsNewDocument.targetScreen] converted to camelCase. Null when the
     * doc has no target screen or no kind matches.
     */
    val category: HomeSheetKind?
        get() {
            val screen = document.targetScreen
            // An empty target screen is treated like an absent one.
            if (screen.isNullOrEmpty()) return null
            // "star_map" becomes "starMap". Empty parts from doubled underscores drop out, so
            // "star__map" gives the same key.
            val formattedKey = screen
                .split("_")
                .mapIndexed { index, part ->
                    if (index == 0 || part.isEmpty()) part
                    else part[0].uppercase() + part.substring(1)
                }
                .joinToString("")

            // If two kinds share a key, the first in declaration order wins.
            return HomeSheetKind
                .entries
                .firstOrNull { it.key == formattedKey }
        }

    /**
     * The media that an offline copy keeps, for [wished] language: images, audio in that language
     * (else English), then the cover; videos and URLs that are not http(s) are left out.
     */
    internal fun buildMediaList(wished: String): List<OfflineArticleAsset> {
        fun isHttp(url: String?) = url != null && (url.startsWith("http://") || url.startsWith("https://"))
        val assets = document.media.mapNotNull { item ->
            when (item.type) {
                ContentItemType.Image -> item.urlFor(language).takeIf(::isHttp)?.let {
                    OfflineArticleAsset("media:${item.id}", it, item.version, item.size?.toLong())
                }
                ContentItemType.Audio -> {
                    val lang = if (item.localizedUrls?.get(wished) != null) wished else "en"
                    item.urlFor(lang).takeIf(::isHttp)?.let {
                        OfflineArticleAsset("audio:${item.id}:$lang", it, item.versions?.get(lang) ?: item.version, item.sizes?.get(lang)?.toDoubleOrNull()?.toLong())
                    }
                }
                else -> null
            }
        }
        val cover = content.coverImage?.takeIf(::isHttp)?.let {
            OfflineArticleAsset("cover", it, document.coverImageVersion, document.coverImageSize?.toLong())
        }
        return assets + listOfNotNull(cover)
    }
}
