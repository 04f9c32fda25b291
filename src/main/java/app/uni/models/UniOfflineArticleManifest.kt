/*
 * Holds one downloaded article's text, its files keyed by string, and its download time, for
 * serialization.
 */
package app.uni.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniOfflineArticleManifest")
data class UniOfflineArticleManifest(
	val articleId: String,
	val collection: String,
	val language: String,
	val title: String,
	val document: String,
	val content: String,
	val files: Map<String, OfflineArticleFile>,
	val downloadedAt: Long
) {
	/**
	 * Recomputed on every read by summing file bytes; no files gives 0.
	 */
	val totalSize: Long
		get() = files.values.sumOf { it.bytes }
}
