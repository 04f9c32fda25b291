package app.uni.models

import kotlinx.serialization.Serializable

/**
 * Title and content are required; subtitle and coverImage default to null when absent.
 */
@Serializable
data class UniWhatsNewContent(
    val title: String,
    val subtitle: String? = null,
    val content: String,
    val coverImage: String? = null,
)

/** The What's New code names the content by this name too. */
typealias WhatsNewContent = UniWhatsNewContent
