/*
 * Holds an audio track's id, article language and ordered url map; hashCode combines all three
 * fields, consistent with the generated equals.
 */
package app.uni.models

import java.util.LinkedHashMap

data class ArticleAudioTrack(
    val id: String,
    val articleLanguage: String,
    val urls: LinkedHashMap<String, String>
) {
    override fun hashCode(): Int = (id.hashCode() * 31 + urls.hashCode()) * 31 + articleLanguage.hashCode()

    override fun toString(): String = "UniArticleAudioTrack(id=$id, urls=$urls, articleLanguage=$articleLanguage)"
}
