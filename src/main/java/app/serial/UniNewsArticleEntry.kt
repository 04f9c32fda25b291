/*
 * Describes one entry of a news index as a serializable record with keyed title and subtitle maps,
 * a cover image and an article path, and optional fields that take their defaults when absent.
 */
package app.serial

import app.uni.models.LenientStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name sets the type name used in serialized data, and minAppVersion is read
 * through LenientStringSerializer.
 */
@kotlinx.serialization.Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniHub.models.UniNewsArticleEntry")
data class UniNewsArticleEntry(
    val id: String,
    val titles: Map<String, String>,
    val subtitles: Map<String, String>? = null,
    val coverImage: String,
    val articlePath: String,
    val published: Boolean = false,
    val priority: Int = 0,
    val targetPlatform: List<String>? = null,
    @Serializable(with = LenientStringSerializer::class)
    val minAppVersion: String? = null
)

/** The name under which the home's news loading (app.home.SuspendingLoadJob) takes a news index entry. */
typealias LocalizedArticle = UniNewsArticleEntry
