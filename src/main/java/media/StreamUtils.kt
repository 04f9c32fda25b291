package media

import app.uni.models.ArticleAudioTrack
import app.uni.models.ContentItemType
import app.uni.models.WhatsNewMedia

/** Builds the audio tracks of an article from its media list. */
object StreamUtils {

    /**
     * The audio track of media [mediaId] for an article in [language]: its URL for each language,
     * the plain URL standing for English. Null when the media is missing, is not audio, or has no
     * English URL.
     */
    fun audioTrackFor(mediaId: String, language: String, media: List<WhatsNewMedia>): ArticleAudioTrack? {
        val item = media.find { it.id == mediaId } ?: return null
        if (item.type != ContentItemType.Audio) return null
        val english = item.localizedUrls?.get("en") ?: item.url.takeIf { it.isNotBlank() } ?: return null
        val urls = LinkedHashMap<String, String>()
        urls["en"] = english
        item.localizedUrls?.forEach { (lang, url) -> if (url.isNotBlank()) urls[lang] = url }
        return ArticleAudioTrack(item.id, language, urls)
    }

    fun findAudioTrack(mediaId: String, language: String, media: List<WhatsNewMedia>): ArticleAudioTrack? =
        audioTrackFor(mediaId, language, media)
}
