package app.uni.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Text content of a What's New article; [subtitle] and [coverImage] are
 * optional.
 */
@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewContent")
data class UniWhatsNewContent(
    val title: String,
    val subtitle: String? = null,
    val content: String,
    val coverImage: String? = null,
)
