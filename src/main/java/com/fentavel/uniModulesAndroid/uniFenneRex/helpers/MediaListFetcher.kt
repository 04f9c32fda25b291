package com.fentavel.uniModulesAndroid.uniFenneRex.helpers

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.http.MediaItem
import logging.logInfo
import okhttp3.CacheControl
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** Fetches gallery images for one article title from Wikipedia's REST API. Used by
 *  [WikipediaClient.fetchMediaList]'s language fallback — one instance per (lang, title)
 *  attempt.
 *
 *  The title has its spaces replaced by underscores and is then URL-encoded before being
 *  appended to the URL. */
internal class MediaListFetcher(
    private val title: String,
    private val lang: String,
    private val limit: Int,
) {
    /** Returns media items in API order, filtered to `showInGallery == true` + `type == "image"`,
     *  capped at [limit]. Skips PNG/SVG by extension and uses the last srcset entry per item.
     *  Empty list when the JSON can't be parsed or has no items. Throws
     *  [WikipediaSummaryError.InvalidResponse] on an unsuccessful response or a missing body. */
    suspend fun fetch(): List<MediaItem> {
        // Spaces become underscores first, because URLEncoder would otherwise turn them into '+'.
        // "Pic du Vignemale" → "Pic_du_Vignemale".
        val encodedTitle = URLEncoder.encode(title.replace(" ", "_"), "UTF-8")
        val urlString = "${WikipediaClient.baseUrl(lang)}/api/rest_v1/page/media-list/$encodedTitle"
        AppLogger.instance.logInfo("📖 [Wikipedia] Fetching media-list: $urlString", LogCategory.FenneRexSdk)

        // Accepts a cached response up to 10 s old, when the client has a cache.
        val request = Request.Builder()
            .url(urlString)
            .cacheControl(CacheControl.Builder().maxAge(10, TimeUnit.SECONDS).build())
            .get()
            .build()

        // execute() blocks the calling thread, so callers run this on Dispatchers.IO.
        val response = WikipediaClient.client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw WikipediaSummaryError.InvalidResponse()
        }
        val body = response.body?.string() ?: throw WikipediaSummaryError.InvalidResponse()

        // Malformed JSON yields an empty list rather than an error, so the caller tries the next
        // language.
        val json: JSONObject = try {
            JSONObject(body)
        } catch (e: Exception) {
            return emptyList()
        }

        val items = json.optJSONArray("items") ?: return emptyList()
        val out = mutableListOf<MediaItem>()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val type = item.optString("type")
            val showInGallery = item.optBoolean("showInGallery", false)
            val rawTitle = item.optString("title")

            if (type != "image" || !showInGallery) continue
            if (rawTitle.isNullOrBlank()) continue
            val lower = rawTitle.lowercase()
            if (lower.endsWith(".png") || lower.endsWith(".svg")) continue

            val srcset = item.optJSONArray("srcset") ?: continue
            if (srcset.length() == 0) continue
            // Use the last srcset entry.
            val variant = srcset.optJSONObject(srcset.length() - 1) ?: continue
            val srcPath = variant.optString("src") ?: continue
            val thumbURLString = "https:$srcPath"

            val caption: String? = item.optJSONObject("caption")?.optString("text")
                ?.takeIf { c -> c.isNotBlank() }

            out.add(MediaItem(title = rawTitle, thumbUrl = thumbURLString, caption = caption))
            // Checked after adding, so a limit of 0 or less still returns one item.
            if (out.size >= limit) break
        }
        AppLogger.instance.logInfo(
            "📖 [Wikipedia] Found ${out.size} gallery images",
            LogCategory.FenneRexSdk,
        )
        return out
    }
}
