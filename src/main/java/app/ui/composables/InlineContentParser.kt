/*
 * Turns text containing {{tag:value}} markers into an ordered list of text, media, object and tour
 * items. Three inline tag kinds are first rewritten into markdown links whose URIs carry a scheme
 * named after a shorter tag. A single regex scan then walks the rewritten text, emitting trimmed
 * text runs between markers and one item per recognised marker. Results are memoised per input in
 * object-level maps, so repeated calls with the same content skip parsing.
 */
package app.ui.composables

import android.net.Uri
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui.compose2.AudioItem
import app.ui.compose2.Gif
import app.ui.compose2.ImageItem
import app.ui.compose2.ObjectPageItem
import app.ui.compose2.ObserverDevice
import app.ui.compose2.PoiItem
import app.ui.compose2.StartTour
import app.ui.compose2.TextItem
import app.ui.compose2.TourSectionItem
import app.ui.compose2.FentavelObjectItem
import app.ui.compose2.VideoSource
import app.ui.compose2.YouTubeSource
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * One object holds the cache, so every caller shares it.
 */
object InlineContentParser {
    // Parsed items, keyed by the hash code of the raw content.
    val cache = LinkedHashMap<Int, List<Any?>>()

    // Raw content stored for each cache key, so a hit is only taken for the same content.
    private val cachedContent = HashMap<Int, String>()

    /**
     * For example, "Hi {{image:a.png}} bye" yields TextItem("Hi"), ImageItem("a.png") and
     * TextItem("bye").
     */
    fun parseInlineTags(content: String): List<Any?> {
        // Lookup uses the content's hash code and the stored content, and a hit returns the very
        // list instance stored on the first parse.
        val cached = cache[content.hashCode()]
        // Comparing the stored string guards against two different contents with the same hash
        // code. Such a pair makes each parse overwrite the other's entry.
        if (cached != null && cachedContent[content.hashCode()] == content) return cached

        var processedContent = content
        processedContent = processedContent.replaceTag("fentavel-inline", "fentavel")
        processedContent = processedContent.replaceTag("poi-inline", "poi")
        processedContent = processedContent.replaceTag("object-inline", "objectpage")

        val items = mutableListOf<Any?>()
        // The value cannot contain '}'. Whitespace around it is trimmed afterwards.
        val pattern = Pattern.compile("\\{\\{(image|video|gif|youtube|unistellar|poi|object|start-tour|tour-section|tour-chapter|audio):([^}]+)\\}\\}")
        val matcher = pattern.matcher(processedContent)
        var lastEnd = 0
        while (matcher.find()) {
            // Text between markers is trimmed, and whitespace-only gaps are dropped.
            if (matcher.start() > lastEnd) {
                val text = processedContent.substring(lastEnd, matcher.start()).trim()
                if (text.isNotEmpty()) items.add(TextItem(text))
            }
            val type = matcher.group(1)!!.lowercase()
            val value = matcher.group(2)!!.trim()
            when (type) {
                "image" -> items.add(ImageItem(value))
                "video" -> items.add(VideoSource(value))
                "gif" -> items.add(Gif(value))
                "youtube" -> items.add(YouTubeSource(value))
                "audio" -> items.add(AudioItem(value))
                "fentavel" -> {
                    // "planet:Mars" gives type "planet" and id "Mars". A value without a colon
                    // gives id null.
                    val (type, id) = value.parseNameAndValue()
                    items.add(FentavelObjectItem(type, id))
                }
                "poi" -> {
                    val (type, id) = value.parseNameAndValue()
                    items.add(PoiItem(type, id))
                }
                "object" -> {
                    val (type, id) = value.parseNameAndValue()
                    items.add(ObjectPageItem(type, id))
                }
                "tour-section" -> items.add(TourSectionItem(value))
                // Chapter tags produce no item.
                "tour-chapter" -> {}
                // Resolve the device by name against the ObserverDevice entries.
                "start-tour" -> {
                    // The value is trimmed and lowercased before comparison, so the labels must be
                    // lowercase to match. An unknown name logs a warning and adds nothing.
                    val device = ObserverDevice.entries.firstOrNull {
                        it.label == value.trim().lowercase()
                    }
                    if (device != null) {
                        items.add(StartTour(device))
                    } else {
                        AppLogger.instance.warn(
                            "[WhatsNew] Unknown start-tour device '$value', tag skipped", LogCategory.AppWhatsNew
                        )
                    }
                }
            }
            // The end position advances for every match, including tour-chapter, so a marker's own
            // text never becomes a TextItem.
            lastEnd = matcher.end()
        }
        if (lastEnd < processedContent.length) {
            val remaining = processedContent.substring(lastEnd).trim()
            if (remaining.isNotEmpty()) items.add(TextItem(remaining))
        }
        // The mutable list itself is cached and returned, so later callers receive the same
        // instance.
        cache[content.hashCode()] = items
        cachedContent[content.hashCode()] = content
        return items
    }

    fun buildUri(input: String, data: String): String {
        return "$input://${Uri.encode(data)}"
    }

    fun String.replaceTag(oldTag: String, newTag: String): String {
        val escapedOldTag = Pattern.quote(oldTag)
        // The name part cannot contain ':' or '}', while the value may contain ':'. A marker with
        // only one part is left unchanged.
        val pattern = Regex("\\{\\{$escapedOldTag:([^:}]+):([^}]+)\\}\\}")
        return pattern.replace(this) { matchResult ->
            val nameId = matchResult.groups[1]?.value?.trim() ?: ""
            val value = matchResult.groups[2]?.value?.trim() ?: ""
            "[$nameId](${buildUri(newTag, value)})"
        }
    }

    fun String.parseNameAndValue(): Pair<String, String?> {
        // Splitting on every colon and rejoining the rest keeps later colons in the id: "type:a:b"
        // gives ("type", "a:b").
        val parts = split(":")
        val type = parts[0].trim()
        val id = if (parts.size >= 2) {
            parts.drop(1).joinToString(":").trim()
        } else {
            null
        }
        return Pair(type, id)
    }
}
