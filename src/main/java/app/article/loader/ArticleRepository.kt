/*
 * Keeps the list of published articles for one tour type's hub collection and opens single
 * articles, online or from the offline store. Cached and live snapshots both go through
 * publishArticles, which filters, tags and sorts entries into the articles StateFlow and
 * prefetches cover images. The CacheLoader is handed loadFromCache and listen, and the live
 * listener reads route, config, filters and listener from this class. loadOfflineArticle fetches a
 * full article, reconciles the offline manifest and files with its current media, and falls back
 * to the stored package when the fetch yields nothing.
 */
package app.article.loader

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filelog.logDebug
import app.filelog.logInfo
import app.filelog.logWarning
import app.tour2.ArticleViewModel
import app.tour2.SaveArticleAttachments
import app.tour2.SearchActions
import app.firestore.config.BackendType
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewContent
import app.uni.models.UniWhatsNewDocument
import app.serial.UniHubCollectionEntry
import app.serial.TourType
import app.retry.CacheLoader
import app.tour.VersionGate
import app.location3.NetworkStore
import app.auth.AccountRepository
import app.uni.models.OfflineArticleAsset
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubCollection
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubCollectionContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubCollectionDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import android.content.Context
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import java.io.File
import java.util.concurrent.CancellationException

/**
 * One instance serves one tourType; networkStore and accountRepository are only passed on to the
 * CacheLoader.
 */
class ArticleRepository(
    private val tourType: TourType,
    private val firestore: UniFirestoreRouter,
    networkStore: NetworkStore,
    accountRepository: AccountRepository,
    private val offlineStore: ArticleViewModel,
) {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob())

    /**
     * Only publishArticles writes this list, which starts empty; readers get the read-only
     * articles view.
     */
    private val articlesState = MutableStateFlow<List<UniHubCollectionEntry>>(emptyList())
    val articles: StateFlow<List<UniHubCollectionEntry>> = articlesState.asStateFlow()

    private val query = HubCollection(tourType.collectionPath)

    /**
     * The CacheLoader receives the cache read and the live listen as function references, along
     * with the tour's log tag.
     */
    val pager = CacheLoader(tourType.logTag, networkStore, accountRepository, ::loadFromCache, ::listen)

    /** The live listener's registration on the collection while it runs (startListen sets it, an error clears it). */
    internal var listener: ListenerRegistration? = null

    /** The router whose client the live listener reads through, and the collection that it reads. */
    internal val route get() = firestore
    internal val config get() = query

    /** The conditions of the live query, applied in order: only published entries. */
    internal val filters = listOf<(Query) -> Query>({ it.whereEqualTo("published", true) })

    internal val logTag get() = tourType.logTag
    internal val type get() = tourType

    /**
     * Reads recent articles from the local cache only and publishes them. It returns true when at
     * least one entry came back, and false on an empty result or a failed read.
     */
    internal suspend fun loadFromCache(): Boolean {
        val cached = runCatching {
            firestore.loadRecentArticles(query, BackendType.Cache)
        }.onFailure {
            // Cancellation and non-Exception throwables propagate. Any other failure is only
            // logged, so the caller sees false, as if the cache were empty.
            if (it is CancellationException || it !is Exception) throw it
            AppLogger.instance.logInfo("[UniFirestore] Cache query failed for ${query.path()}: ${it.message}",
                LogCategory.Network)
        }.getOrNull()

        if (cached.isNullOrEmpty()) return false

        publishArticles(cached)
        AppLogger.instance.logInfo("[${tourType.logTag}] Showing ${articlesState.value.size} cached articles",
            LogCategory.AppArticles)
        return true
    }

    /** Listens to the collection: returns on its first server snapshot, and every later change is published. */
    private suspend fun listen() = startListen(this)

    /**
     * Drops unpublished entries, keeps those with no target platform or one containing android,
     * and drops those the version gate rejects for minAppVersion. It then stamps each entry with
     * this tourType and sorts the newest publishedAt first.
     */
    internal fun publishArticles(entries: List<UniHubCollectionEntry>) {
        val articles = entries.filter {
            if (!it.published) return@filter false
            val platform = it.targetPlatform
            platform.isNullOrEmpty() || platform.contains("android")
        }.filter { VersionGate.isVisibleInVersion(it.minAppVersion, tourType.logTag, it.id) }
            .map { it.copy(collection = tourType) }
            .sortedByDescending(UniHubCollectionEntry::publishedAt)

        // The whole list is replaced at once, so an empty filtered result clears what was shown.
        articlesState.value = articles
        // Cover images of the published list are queued on Coil's loader at up to 1080 by 1080.
        // Nothing is queued when no entry has a cover URL.
        articlesState.value.mapNotNull { it.coverImageUrl }
            .takeIf { it.isNotEmpty() }
            ?.let { urls ->
                GlobalContext.getOrNull()?.let { koin ->
                    val context = koin.get<Context>()
                    AppLogger.instance.logDebug("[ImageCache] Prefetching ${urls.size} images", LogCategory.General)
                    val imageLoader = context.imageLoader
                    // Each URL is queued once, while the log above counts the URLs before
                    // duplicates are removed.
                    urls.distinct().forEach { url ->
                        imageLoader.enqueue(ImageRequest.Builder(context).data(url).size(1080, 1080).build())
                    }
                }
            }
    }

    /**
     * Returns the fetched article with its media pointed at local files where the offline store
     * has them, or else the stored package. It returns null when neither exists, when the stored
     * copy can't be decoded, or when the version gate hides it.
     */
    suspend fun loadOfflineArticle(articleId: String): UniWhatsNewArticle? {
        val article =
            ArticleLoader.loadFullArticle(
                router = firestore,
                route = HubCollectionDocument(tourType.collectionPath, articleId),
                resolveRoute = { language -> HubCollectionContent(tourType.collectionPath, articleId, language) },
                tag = tourType.logTag
            )
        return when {
            article != null -> {
                val articleKey = ArticleViewModel.articleKey(tourType, article.document.id)
                offlineStore.articleShown[articleKey] = article
                // With no manifest for this key, the fetched article is returned unchanged, and no
                // files are checked or downloaded.
                val manifest = offlineStore.manifests.value[articleKey] ?: return article
                val assets = article.buildMediaList(offlineStore.language())
                val dir = offlineStore.articleDir(articleKey)

                // Files whose key no longer appears among the article's media are deleted. For
                // example, with manifest keys a, b, c and media keys b, c, d, only a's file goes.
                val staleKeys = manifest.files.keys - assets.mapTo(mutableSetOf(), OfflineArticleAsset::key)
                staleKeys.forEach { key -> File(dir, manifest.files.getValue(key).fileName).delete() }
                // The manifest is rebuilt without the stale entries and keeps the first download
                // time. If encodeArticle gives null, the old manifest is saved again.
                val liveManifest = offlineStore.encodeArticle(article, tourType, manifest.files - staleKeys,
                    manifest.downloadedAt) ?: manifest
                offlineStore.saveManifest(liveManifest, articleKey)

                // Media that the manifest and directory don't report as cached, such as d in the
                // example, are the ones to download.
                val changed = assets.filter { !ArticleViewModel.isFileCached(it, liveManifest, dir) }
                // Only one download job per article at a time
                if (changed.isNotEmpty() && offlineStore.jobs[articleKey] == null) {
                    AppLogger.instance.logInfo("[OfflineArticle] $articleKey: ${changed.size} file(s) changed — updating: ${changed.map(OfflineArticleAsset::key)}",
                        LogCategory.AppWhatsNew)
                    offlineStore.setState(articleKey, SearchActions)
                    // The job runs in offlineStore's scope rather than this repository's. Storing
                    // it under the key is what makes the check above skip further launches while
                    // the entry remains.
                    val job = offlineStore.scope.launch {
                        SaveArticleAttachments(offlineStore, changed, dir, articleKey)(this)
                    }
                    offlineStore.jobs[articleKey] = job
                }
                ArticleViewModel.withLocalMedia(article, liveManifest, dir, assets)
            }
            else -> {
                // The fetch gave nothing, so the article is rebuilt from the document and content
                // JSON stored in its manifest.
                val articleKey = ArticleViewModel.articleKey(tourType, articleId)
                val manifest = offlineStore.manifests.value[articleKey] ?: return null
                val cachedArticle = runCatching {
                    UniWhatsNewArticle(
                        document = offlineStore.json.decodeFromString(UniWhatsNewDocument.serializer(),
                            manifest.document),
                        content = offlineStore.json.decodeFromString(UniWhatsNewContent.serializer(),
                            manifest.content),
                        language = manifest.language
                    )
                }.onFailure {
                    // Errors propagate. A decoding failure is logged, and the call returns null
                    // instead of a partial article.
                    if (it !is Exception) throw it
                    AppLogger.instance.logWarning("[OfflineArticle] $articleKey: package unreadable (${it.message})",
                        LogCategory.AppWhatsNew)
                }.getOrNull() ?: return null
                return when {
                    // The stored copy passes the version gate again, so an article hidden for this
                    // app version also stays hidden offline.
                    !VersionGate.isVisibleInVersion(cachedArticle.document.minAppVersion, "OfflineArticle", articleKey) ->
                        null
                    else -> {
                        AppLogger.instance.logInfo("[OfflineArticle] $articleKey: opened from the device",
                            LogCategory.AppWhatsNew)
                        ArticleViewModel.withLocalMedia(
                            article = cachedArticle,
                            manifest = manifest,
                            dir = offlineStore.articleDir(articleKey),
                            assets = cachedArticle.buildMediaList(offlineStore.language())
                        )
                    }
                }
            }
        }
    }
}
