package app.tour

import media.StreamUtils
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.ui.composables.InlineContentParser
import app.ui.compose2.AudioItem
import app.uni.models.ContentItemType
import app.uni.models.UniTourStop
import app.uni.models.UniWhatsNewArticle
import mivelor.AppContext

/**
 * Turns a [UniWhatsNewArticle] into a tour.
 *
 * Every distinct object tag in the body ([OBJECT_TAG]) becomes one stop, in reading
 * order, with the tag's text as label. Stops are grouped by the
 * `{{tour-chapter:<label>}}` lines of the body, and each stop's `{{audio:<id>}}` tag
 * is resolved against the article's language (see [StreamUtils.findAudioTrack]).
 */
object TourPlaylist {

    /**
     * Both tag regexes are built from this list, so a type added here becomes a stop and also
     * anchors chapters.
     */
    private val OBJECT_TYPES = listOf("object", "object-inline",
        "fentavel", "fentavel-inline")

    /** `{{object:<id>:Label}}` and `{{object-inline:<id>:<id>}}`. */
    private val OBJECT_TAG = Regex("\\{\\{(?:${OBJECT_TYPES.joinToString("|") { Regex.escape(it) }}):([^:}]+)(?::([^}]+))?\\}\\}")

    /** A `{{tour-chapter:<label>}}` line (group 1) or the id of an object tag (group 2). */
    private val CHAPTER_PATTERN = Regex(
        "(?m)^[ \\t]*\\{\\{tour-chapter:(.*)\\}\\}[ \\t]*$|\\{\\{(?:${OBJECT_TYPES.joinToString("|") { Regex.escape(it) }}):([^:}]+)")

    /**
     * Every `{{object:<id>:<label>}}` tag in reading order starts one stop.
     * A re-mention of an object already seen adds no stop; objects the catalog
     * cannot resolve are skipped.
     */
    suspend fun collectStops(article: UniWhatsNewArticle): ArrayList<UniTourStop> {
        val stops = ArrayList<UniTourStop>()
        val rementions = mutableSetOf<String>()

        // findAll scans left to right, so the stops keep reading order.
        for (match in OBJECT_TAG.findAll(article.content.content)) {
            val objectId = match.groupValues[1]
            val label = match.groupValues[2]
            // The id is recorded before it is resolved. A later tag for an object that failed to
            // resolve is skipped, not retried.
            if (!rementions.add(objectId)) continue

            val catalogItem = WhatsNewNavigator.resolveObject(objectId, article)
            if (catalogItem == null) {
                MapHelpers.logWarning("[TourPlaylist] '$objectId' ($label) not in the catalog, skipped", LogCategory.AppWhatsNew)
                continue
            }
            stops.add(UniTourStop(id = objectId, label = label, item = catalogItem, audio = null, chapter = null))
        }

        // The distinct count includes unresolved ids, so it can exceed the number of stops.
        MapHelpers.logInfo(AppLogger.instance, "[TourPlaylist] ${stops.size} stops from ${rementions.size} distinct object tags", LogCategory.AppWhatsNew)
        return stops
    }

    /**
     * Which chapter each stop falls in: the last non-empty `{{tour-chapter:<label>}}`
     * line before the first tag of the stop's object. Stops whose first tag comes
     * before any chapter line get none.
     */
    fun buildChapters(stops: ArrayList<UniTourStop>, article: UniWhatsNewArticle): ArrayList<UniTourStop> {
        val text = article.content.content

        val chapterByObject = mutableMapOf<String, String>()
        val seen = mutableSetOf<String>()
        var currentChapter: String? = null
        // Chapter lines and object tags are matched in one pass, so each tag sees the chapter in
        // effect at its own position. Through (?m), group 1 matches only a whole line.
        for (m in CHAPTER_PATTERN.findAll(text)) {
            val chapterGroup = m.groups[1]
            if (chapterGroup != null) {
                val label = chapterGroup.value.trim()
                // A blank label keeps the previous chapter instead of clearing it. For example,
                // `{{tour-chapter: }}` after `{{tour-chapter:Moon}}` leaves "Moon" current.
                if (label.isNotEmpty()) currentChapter = label
                continue
            }
            val objectId = m.groupValues[2].trim()
            // First tag wins.
            if (seen.add(objectId)) currentChapter?.let { chapterByObject[objectId] = it }
        }

        // A stop whose object got no chapter entry ends up with a null chapter.
        val result = ArrayList(stops.map { it.copy(chapter = chapterByObject[it.id]) })
        // Chapter lines that repeat a label count as one chapter here.
        val n = result.mapNotNull { it.chapter }.distinct().size
        val localized = result.count { it.chapter != null }
        // Chapter count, then the stops that got a chapter over all stops.
        MapHelpers.logInfo(AppLogger.instance, "[TourPlaylist] $n chapters, $localized/${stops.size} stops in one", LogCategory.AppWhatsNew)
        return result
    }

    /**
     * Resolve each stop's `{{audio:<id>}}` tag into [UniTourStop.audio], for the
     * article's language (see [StreamUtils.findAudioTrack]). A stop without a usable
     * track gets no audio.
     */
    fun resolveStops(stops: List<UniTourStop>, article: UniWhatsNewArticle): ArrayList<UniTourStop> {
        // The tags are parsed once for all stops. findTagIndices returns indices into this list.
        val refs = InlineContentParser.parseInlineTags(article.content.content)
        val resolved = ArrayList(stops.map { stop ->
            val mark = AppContext.findTagIndices(stop, refs)
            // First audio tag among the stop's tags.
            val audioId = mark?.mapNotNull { (refs[it] as? AudioItem)?.mediaId }?.firstOrNull()
            // A stop with no audio tag is returned unchanged and is not logged.
            if (audioId == null) return@map stop

            val audio = StreamUtils.findAudioTrack(
                mediaId = audioId, language = article.language, media = article.document.media)
            // The cause is worked out only for the log. The stop still gets a null audio.
            if (audio == null) {
                // Log why the audio tag could not be used, with the article's audio media ids.
                val cause = when (val item = article.document.media.find { it.id == audioId }) {
                    null -> "no media with this id"
                    else -> if (item.type != ContentItemType.Audio) "media is not audio"
                    else "no English URL"
                }
                MapHelpers.logErrorMessage(
                    "[TourPlaylist] ${stop.label} (id ${stop.id}): {{audio:$audioId}} unusable — $cause. " +
                            "Audio media of the article: ${article.document.media
                                .filter { it.type == ContentItemType.Audio }.map { it.id }}", LogCategory.AppWhatsNew)
            }
            stop.copy(audio = audio)
        })
        val n = resolved.count { it.audio != null }
        MapHelpers.logInfo(AppLogger.instance, "[TourPlaylist] $n/${stops.size}" +
                " stops narrated", LogCategory.AppWhatsNew)
        return resolved
    }
}
