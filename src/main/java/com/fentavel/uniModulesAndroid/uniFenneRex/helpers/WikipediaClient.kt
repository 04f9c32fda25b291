package com.fentavel.uniModulesAndroid.uniFenneRex.helpers

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.http.MediaItem
import app.http.UserAgentInterceptor
import app.http.WikipediaSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logInfo
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Wikipedia REST helpers: the HTTP client, summary parsing, and the
 *  device language → original language → English fallback for media lists and summaries.
 *  Each language is tried at most once. */
internal object WikipediaClient {

    /** The `wikipedia.url` setting: where the REST API is reached, with `{lang}` standing for the
     *  language edition. Unset, it is Wikipedia itself. */
    fun baseUrl(lang: String): String =
        (System.getProperty("wikipedia.url") ?: "https://{lang}.wikipedia.org").replace("{lang}", lang)

    /** Runs the [WikipediaSummaryFetcher] body for one language edition on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun summaryIn(lang: String, title: String): WikipediaSummary =
        withContext(Dispatchers.IO, WikipediaSummaryFetcher(lang, title, null) as suspend CoroutineScope.() -> WikipediaSummary)

    /** Optional HTTP response cache. */
    var cache: Cache? = null

    /** Client returned by [client] when set. */
    var configuredClient: OkHttpClient? = null

    /**
     * Shared by every client the [client] getter builds. The getter builds a new OkHttpClient on
     * each read while [configuredClient] is null.
     */
    val interceptor = UserAgentInterceptor()

    /** [configuredClient] when set, otherwise a newly built client with the user-agent
     *  interceptor and 15 s timeouts. */
    val client: OkHttpClient
        get() = configuredClient ?: OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

    /** Parses the Wikipedia REST `summary` JSON into a [WikipediaSummary] of description,
     *  extract and the `content_urls.desktop.page` URL; blank values become null.
     *  Throws [WikipediaSummaryError.InvalidResponse] on malformed JSON and
     *  [WikipediaSummaryError.NoContent] when both description and extract are absent. */
    fun parseSummary(jsonString: String): WikipediaSummary {
        // Unlike MediaListFetcher, bad JSON here is an error, not an empty result.
        val root: JSONObject = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            throw WikipediaSummaryError.InvalidResponse()
        }
        // optString returns "" for a missing key, so missing and blank values both become null.
        val description = root.optString("description").takeIf { it.isNotBlank() }
        val extract = root.optString("extract").takeIf { it.isNotBlank() }

        var articleURL: String? = null
        root.optJSONObject("content_urls")?.optJSONObject("desktop")?.let { desktop ->
            val page = desktop.optString("page").takeIf { it.isNotBlank() }
            if (page != null) articleURL = page
        }

        // An article URL alone is not content.
        if (description == null && extract == null) {
            throw WikipediaSummaryError.NoContent()
        }
        return WikipediaSummary(description, extract, articleURL)
    }

    /** The device language if it's in the supported list, else English. */
    fun getDeviceLanguage(): String {
        val supported = listOf("en", "fr", "de", "ja", "es", "it", "pt", "nl", "pl", "ru")
        // Read on each call, so a locale change takes effect on the next fetch.
        val lang = Locale.getDefault().language
        return if (lang in supported) lang else "en"
    }

    /** Split a title of form "lang:Pic du Vignemale" →
     *  Pair("lang", "Pic du Vignemale"). Untagged titles → Pair(null, "Pic..."). */
    fun splitLangTitle(articleTitle: String): Pair<String?, String> {
        // Only the first colon splits, and the prefix is not checked against any list: "fr:A:B" →
        // ("fr", "A:B").
        if (!articleTitle.contains(":")) return Pair(null, articleTitle)
        val parts = articleTitle.split(":", limit = 2)
        return if (parts.size == 2) Pair(parts[0], parts[1]) else Pair(null, articleTitle)
    }

    /** Fetch gallery images for [articleTitle] (at most [limit] items), trying in order:
     *    1. device language (English if unsupported)
     *    2. [originalLang], when given
     *    3. English
     *  Languages already tried are skipped. Returns the first non-empty result; failures of
     *  the first two steps are logged and skipped, while a failure of the English step is
     *  thrown. Returns an empty list when English was already tried. */
    suspend fun fetchMediaList(articleTitle: String, originalLang: String?, limit: Int): List<MediaItem> {
        val deviceLang = getDeviceLanguage()
        // Seeded with the device language so later steps never repeat it. Device "en" with
        // originalLang "en" makes one English request.
        val seen = linkedSetOf(deviceLang)

        try {
            val deviceItems = withContext(Dispatchers.IO) {
                MediaListFetcher(title = articleTitle, lang = deviceLang, limit = limit).fetch()
            }
            // An empty list falls through to the next language, the same as a failure.
            if (deviceItems.isNotEmpty()) return deviceItems
        } catch (e: Exception) {
            AppLogger.instance.logInfo("📖 [Wikipedia] Media list failed for device lang ($deviceLang)", LogCategory.FenneRexSdk)
        }

        if (originalLang != null && originalLang !in seen) {
            seen.add(originalLang)
            try {
                val items = withContext(Dispatchers.IO) {
                    MediaListFetcher(title = articleTitle, lang = originalLang, limit = limit).fetch()
                }
                if (items.isNotEmpty()) return items
            } catch (e: Exception) {
                AppLogger.instance.logInfo("📖 [Wikipedia] Media list failed for original lang ($originalLang)", LogCategory.FenneRexSdk)
            }
        }

        // No try here: errors from this last step propagate, and its result is returned even if
        // empty.
        if ("en" !in seen) {
            val items = withContext(Dispatchers.IO) {
                MediaListFetcher(title = articleTitle, lang = "en", limit = limit).fetch()
            }
            return items
        }
        // Reached when the device language was English and the earlier steps gave nothing.
        return emptyList()
    }

    /** Fetch the Wikipedia REST `summary` payload for [articleTitle], using the
     *  same device language → [originalLang] → English order as [fetchMediaList]. Only
     *  [WikipediaSummaryError.ArticleNotFound] moves on to the next language; it is thrown
     *  when English was already tried. */
    suspend fun fetchSummary(articleTitle: String, originalLang: String?): WikipediaSummary {
        val deviceLang = getDeviceLanguage()
        val seen = linkedSetOf(deviceLang)

        try {
            return withContext(Dispatchers.IO) {
                summaryIn(deviceLang, articleTitle)
            }
        } catch (e: WikipediaSummaryError.ArticleNotFound) {
            AppLogger.instance.logInfo("📖 [Wikipedia] Not found in device lang ($deviceLang)", LogCategory.FenneRexSdk)
        }

        if (originalLang != null && originalLang !in seen) {
            seen.add(originalLang)
            try {
                return withContext(Dispatchers.IO) {
                    summaryIn(originalLang, articleTitle)
                }
            } catch (e: WikipediaSummaryError.ArticleNotFound) {
                AppLogger.instance.logInfo("📖 [Wikipedia] Not found in original lang ($originalLang)", LogCategory.FenneRexSdk)
            }
        }

        // English was already tried, as device or original language, so no language is left.
        if ("en" in seen) throw WikipediaSummaryError.ArticleNotFound()
        return withContext(Dispatchers.IO) {
            summaryIn("en", articleTitle)
        }
    }
}
