package app.article.loader

import app.auth.AccountRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firestore.config.BackendType
import app.location3.NetworkStore
import app.retry.CacheLoader
import app.retry.RetryExecutor
import app.retry.RetryPolicy
import app.serial.NewsArticlesIndex
import app.serial.UniNewsArticleEntry
import app.tour.VersionGate
import app.uni.models.UniWhatsNewArticle
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubArticleContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubArticleDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.NewsArticlesIndex as NewsArticlesIndexDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.WhatsNewContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.WhatsNewDocument
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * News/Hub article carousel store, powered by a cached Firestore index.
 *  - Collection: `"news_articles"`
 *  - Document: `"index"`
 *  - Article entries live in the `articles` list of the index document.
 *  - Platform filter: skip articles whose platform list is non-empty AND
 *    doesn't contain "android".
 *  - Version visibility: checked through [VersionGate].
 */
class NewsArticlesStore(
    private val client: UniFirestoreRouter,
    connectionStore: NetworkStore,
    accountStore: AccountRepository,
) {

    /**
     * Declared before store so it is initialized before the loader is handed callbacks that log.
     */
    private val log = AppLogger.instance

    /**
     * Stays empty until the first publish from cache or server.
     */
    private val _articles = MutableStateFlow<List<UniNewsArticleEntry>>(emptyList())
    val articles: StateFlow<List<UniNewsArticleEntry>> = _articles.asStateFlow()

    /**
     * Declared after log and _articles so both exist before this loader holds callbacks that use
     * them.
     */
    private val store: CacheLoader = CacheLoader(
        logTag = "NewsArticles",
        prefs = connectionStore,
        authStore = accountStore,
        cacheProbe = this::fetchCachedIndex,
        loader = this::fetchIndex,
    )

    init {
        log.info("[NewsArticles] Store initialized", LogCategory.AppArticles)
    }

    // ================================================================
    // PUBLIC API
    // ================================================================

    /**
     * Fetch a full hub article.
     *
     * The article's `path` is `{collection}/{slug}`; the slug is its last
     * segment (falling back to the article id). Items of the `whats_new`
     * collection are loaded through [WhatsNewDocument], all others through
     * [HubArticleDocument].
     */
    suspend fun fetchArticle(article: UniNewsArticleEntry): UniWhatsNewArticle? {
        // split always yields at least one element, so a path with no "/" makes slug and
        // collection both the whole path. For example, "whats_new/intro" gives slug "intro" and
        // collection "whats_new".
        val slug = article.articlePath.split("/").lastOrNull()?.takeIf { it.isNotEmpty() } ?: article.id
        val collection = article.articlePath.split("/").firstOrNull()?.takeIf { it.isNotEmpty() } ?: "hub_articles"
        // Only an exact first segment "whats_new" selects WhatsNewDocument; any other collection,
        // including unknown ones, loads as a hub article.
        return if (collection == "whats_new") {
            ArticleLoader.loadFullArticle(
                router = client,
                route = WhatsNewDocument(slug),
                resolveRoute = { language -> WhatsNewContent(slug, language) },
                tag = "NewsArticles",
            )
        } else {
            ArticleLoader.loadFullArticle(
                router = client,
                route = HubArticleDocument(slug),
                resolveRoute = { language -> HubArticleContent(slug, language) },
                tag = "NewsArticles",
            )
        }
    }

    // ================================================================
    // PRIVATE — fetch + filter + sort
    // ================================================================

    /** Reads the index document from the Firestore cache; returns whether one was found. */
    private suspend fun fetchCachedIndex(): Boolean {
        val route = NewsArticlesIndexDocument.INSTANCE
        val index = try {
            val firestore = client.client
            val path = route.path()
            val source = BackendType.Cache
            val cfg = firestore.config
            // Cache reads use the no-retry policy; the config default applies only when that is
            // null.
            val policy = RetryPolicy.NO_RETRY ?: cfg.defaultRetryPolicy
            if (cfg.enableLogging) {
                log.debug("[UniFirestoreClient] GET $path (source: $source)", LogCategory.Network)
            }
            RetryExecutor.executeWithRetry(
                policy = policy,
                context = "GET $path",
                block = suspend { firestore.get<NewsArticlesIndex>(path, BackendType.Cache) },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure counts as a cache miss: it is logged at info level and the method
            // returns false.
            log.info("[UniFirestore] Cache miss for ${route.path()}: ${e.message}", LogCategory.Network)
            null
        }
        if (index == null) {
            return false
        }
        publishIndex(index, "cache")
        // Returns true even when filtering leaves no articles.
        return true
    }

    /** Fetches the index document from the server; a missing document publishes an empty list. */
    private suspend fun fetchIndex() {
        val col = "news_articles"
        val docId = "index"
        val path = "$col/$docId"
        val firestore = client.client
        try {
            val cfg = firestore.config
            val source = cfg.defaultSource
            if (cfg.enableLogging) {
                log.debug("[UniFirestoreClient] GET $path (source: $source)", LogCategory.Network)
            }
            // Only NotFound is caught below; any other error, including exhausted retries,
            // propagates to the caller.
            val index = RetryExecutor.executeWithRetry(
                policy = cfg.defaultRetryPolicy,
                context = "GET $path",
                block = suspend { firestore.get<NewsArticlesIndex>(path, source) },
            )
            publishIndex(index, "server")
        } catch (e: UniFirestoreError.NotFound) {
            // A missing document clears the list instead of keeping previously published articles.
            publishIndex(null, "server")
        }
    }

    /**
     * Validates, filters and sorts the index doc's articles array, then
     * writes to [_articles].
     *
     * Filter order: active → platform → version, then highest priority first.
     */
    private fun publishIndex(index: NewsArticlesIndex?, source: String) {
        if (index == null) {
            _articles.value = emptyList()
            log.info("[NewsArticles] No index document found", LogCategory.AppArticles)
            return
        }

        // Kept only for the total count in the log line.
        val unfiltered = index.articles
        // Inactive and non-Android articles are dropped before the visibility check, so that check
        // only sees candidates. sortedByDescending is stable, so entries with equal priorities keep
        // their index order.
        val sorted = index.articles
            .filter { it.published }                                                                // active
            .filter { it.targetPlatform.isNullOrEmpty() || it.targetPlatform.contains("android") } // platform
            .filter { VersionGate.isVisibleInVersion(it.minAppVersion, "NewsArticles", id = it.id) } // version
            .sortedByDescending { it.priority }                                                     // highest priority first

        // StateFlow does not emit a value equal to the current one, so republishing an identical
        // list does not notify collectors.
        _articles.value = sorted
        log.info(
            "[NewsArticles] Fetched ${sorted.size} articles from $source (${unfiltered.size} total)",
            LogCategory.AppArticles,
        )
    }
}
