/*
 * Holds one serializable what's-new article record, with optional metadata that defaults to null
 * or empty, and picks which language to show it in on the current device.
 */
package app.uni.models

import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Only id and category lack defaults, so serialized input must supply them; any other field may be
 * omitted.
 */
@Serializable
data class UniWhatsNewDocument(
    val id: String,
    val slug: String? = null,
    val version: String? = null,
    val category: ArticleCategory,
    val priority: Int = 0,
    val published: Boolean = false,
    val publishedAt: Double? = null,
    val targetPlatform: List<String> = emptyList(),
    val minAppVersion: String? = null,
    val maxAppVersion: String? = null,
    val media: List<WhatsNewMedia> = emptyList(),
    val customObjects: ArticleCustomObjects? = null,
    val relatedArticles: UniRelatedArticleRefs? = null,
    val coverImageVersion: String? = null,
    val coverImageSize: Double? = null,
    val introAudio: String? = null,
    val outroAudio: String? = null,
    val availableLanguages: List<String>? = null,
    val targetScreen: String? = null,
    val detent: String? = null,
    val createdAt: Double? = null,
    val updatedAt: Double? = null,
) {
    fun resolveLanguage(): String {
        val deviceLang = Locale.getDefault().language
        val langs = availableLanguages ?: listOf("en")
        // Falls back to "en" even when the list lacks it. For example, device "fr" with
        // ["en","fr"] gives "fr", while ["de"] or an empty list gives "en".
        return if (langs.contains(deviceLang)) deviceLang else "en"
    }
}
