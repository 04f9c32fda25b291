package app.tour2

import android.content.Context
import android.widget.Toast
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.R
import app.serial.TourType
import app.uni.models.OfflineArticleAsset
import app.uni.models.OfflineArticleFile
import app.uni.models.UniOfflineArticleManifest
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewContent
import app.uni.models.UniWhatsNewDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import ui.components.AlertSeverity
import java.io.File
import java.net.URL
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The hub articles saved on the device for offline reading: one folder per article under
 * files/offline_articles, holding its media files and a manifest.json that keeps the article's
 * document and content, and the state of the downloads that run.
 */
class OfflineArticleStore(private val context: Context) {

    val json = Json { ignoreUnknownKeys = true }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The articles fetched in this run, by article key. */
    val articleShown: MutableMap<String, UniWhatsNewArticle> = ConcurrentHashMap()

    /** The download running for each article key. */
    val jobs: MutableMap<String, Job> = ConcurrentHashMap()

    private val root = File(context.filesDir, "offline_articles")

    private val mutableManifests = MutableStateFlow(readManifests())
    val manifests: StateFlow<Map<String, UniOfflineArticleManifest>> = mutableManifests

    private val mutableDownloads = MutableStateFlow<Map<String, Any>>(emptyMap())
    val downloads: StateFlow<Map<String, Any>> = mutableDownloads

    private val prefs = context.getSharedPreferences("offline_articles", Context.MODE_PRIVATE)

    /** Whether the guided tours download on their own (OfflineAutoManager), and whether only Wi-Fi may carry them. */
    val autoDownloadFlow = MutableStateFlow(prefs.getBoolean(AUTO_DOWNLOAD, false))
    val wifiOnlyFlow = MutableStateFlow(prefs.getBoolean(WIFI_ONLY, true))
    val autoDownloadEnabled: StateFlow<Boolean> get() = autoDownloadFlow
    val wifiOnlyEnabled: StateFlow<Boolean> get() = wifiOnlyFlow

    /** The saved articles and the running downloads, under the names that the offline button reads them by. */
    val manifestsFlow: StateFlow<Map<String, UniOfflineArticleManifest>> get() = manifests
    val runningStatesFlow: StateFlow<Map<String, Any>> get() = downloads

    /** The saved articles, under the name that the guided-tour settings read them by. */
    val downloadStates: StateFlow<Map<String, UniOfflineArticleManifest>> get() = manifests

    /** The article keys that the user removed: the automatic downloads leave them out. */
    val excludedIds: MutableSet<String> = mutableSetOf()

    /** Told of each download that the user asks for (OfflineAutoManager re-runs its queue). */
    var downloadHandle: ((UniWhatsNewArticle) -> Unit)? = null

    fun setAutoDownloadEnabled(enabled: Boolean) {
        autoDownloadFlow.value = enabled
        prefs.edit().putBoolean(AUTO_DOWNLOAD, enabled).apply()
    }

    fun setWifiOnlyEnabled(enabled: Boolean) {
        wifiOnlyFlow.value = enabled
        prefs.edit().putBoolean(WIFI_ONLY, enabled).apply()
    }

    /** Downloads the media of [article] (its narration audio among them) and keeps it with its manifest. */
    fun queueDownload(article: UniWhatsNewArticle, tourType: TourType) {
        val key = articleKey(tourType, article.document.id)
        if (jobs[key] != null) return
        articleShown[key] = article
        setState(key, SearchActions)
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val files = downloadAll(article.buildMediaList(language()), articleDir(key)) {}
            jobs.remove(key)
            setState(key, null)
            val manifest = files?.let { encodeArticle(article, tourType, it, System.currentTimeMillis()) }
            if (manifest == null) {
                articleDir(key).deleteRecursively()
                showStringMessage(R.string.sFailedToDownload, AlertSeverity.Warning)
            } else {
                saveManifest(manifest, key)
            }
        }
        jobs[key] = job
        job.start()
    }

    /** Removes [article]'s offline copy; the automatic downloads then leave it out. */
    fun remove(article: UniOfflineArticleManifest) {
        val key = articleKey(TourType.fromCollection(article.collection) ?: TourType.GuidedTours, article.articleId)
        excludedIds += key
        jobs.remove(key)?.cancel()
        setState(key, null)
        articleDir(key).deleteRecursively()
        mutableManifests.value = mutableManifests.value - key
    }

    /** Removes the offline copy of [articleId] of the collection [collection] (a [TourType.key]). */
    fun removeArticle(articleId: String, collection: String) {
        manifests.value[articleKey(TourType.fromCollection(collection) ?: TourType.GuidedTours, articleId)]?.let(::remove)
    }

    /** The offline button's state of [articleId], from the saved [manifests] and the [running] downloads. */
    fun stateFor(articleId: String, tourType: TourType, manifests: Map<String, UniOfflineArticleManifest>, running: Map<String, Any>): OfflineState {
        val key = articleKey(tourType, articleId)
        return when {
            key in manifests -> OfflineState.Downloaded
            key in running -> OfflineState.Downloading
            else -> OfflineState.Idle
        }
    }

    /** The bytes that [article]'s media take, from the sizes its document gives; null when one is not given. */
    @Suppress("UNUSED_PARAMETER")
    fun estimateSize(article: UniWhatsNewArticle, tourType: TourType): Long? =
        article.buildMediaList(language()).map { it.bytes ?: return null }.sum()

    fun deleteAllOfflineArticles() = manifests.value.values.forEach(::remove)

    fun language(): String = Locale.getDefault().language

    fun articleDir(key: String): File = File(root, key)

    /** Sets the download state of [key]; null clears it. */
    fun setState(key: String, state: Any?) {
        mutableDownloads.value = if (state == null) mutableDownloads.value - key else mutableDownloads.value + (key to state)
    }

    fun saveManifest(manifest: UniOfflineArticleManifest, articleId: String) {
        val dir = articleDir(articleId).apply { mkdirs() }
        File(dir, MANIFEST).writeText(json.encodeToString(UniOfflineArticleManifest.serializer(), manifest))
        mutableManifests.value = mutableManifests.value + (articleId to manifest)
    }

    /** The manifest of [article] with [files]; null when the article can't be encoded. */
    fun encodeArticle(
        article: UniWhatsNewArticle,
        tourType: TourType,
        files: Map<String, OfflineArticleFile>,
        downloadedAt: Long,
    ): UniOfflineArticleManifest? = runCatching {
        UniOfflineArticleManifest(
            articleId = article.document.id,
            collection = tourType.key,
            language = article.language,
            title = article.content.title,
            document = json.encodeToString(UniWhatsNewDocument.serializer(), article.document),
            content = json.encodeToString(UniWhatsNewContent.serializer(), article.content),
            files = files,
            downloadedAt = downloadedAt,
        )
    }.getOrNull()

    /** Downloads each asset into [destination]; the files written, by asset key, or null on a failure. */
    internal suspend fun downloadAll(
        urls: List<OfflineArticleAsset>,
        destination: File,
        onProgress: (Long) -> Unit,
    ): Map<String, OfflineArticleFile>? = withContext(Dispatchers.IO) {
        destination.mkdirs()
        var written = 0L
        runCatching {
            urls.associate { asset ->
                val fileName = asset.key.replace(':', '_')
                val file = File(destination, fileName)
                URL(asset.remoteUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                written += file.length()
                onProgress(written)
                asset.key to OfflineArticleFile(asset.version.orEmpty(), fileName, file.length())
            }
        }.onFailure {
            AppLogger.instance.w("[OfflineArticle] download to ${destination.name} failed: ${it.message}", category = LogCategory.AppWhatsNew)
        }.getOrNull()
    }

    fun showStringMessage(resId: Int, severity: AlertSeverity) {
        scope.launch(Dispatchers.Main) { Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show() }
        AppLogger.instance.i("[OfflineArticle] ${severity.name}: ${context.getString(resId)}", category = LogCategory.AppWhatsNew)
    }

    private fun readManifests(): Map<String, UniOfflineArticleManifest> =
        root.listFiles().orEmpty().mapNotNull { dir ->
            runCatching {
                dir.name to json.decodeFromString(UniOfflineArticleManifest.serializer(), File(dir, MANIFEST).readText())
            }.getOrNull()
        }.toMap()

    companion object {
        private const val MANIFEST = "manifest.json"
        private const val AUTO_DOWNLOAD = "auto_download"
        private const val WIFI_ONLY = "wifi_only"

        /** Whether the guided tour [articleId] is kept offline, or on its way. */
        fun guidedTourState(store: OfflineArticleStore, articleId: String): TourState {
            val key = articleKey(TourType.GuidedTours, articleId)
            return when {
                store.manifests.value.containsKey(key) -> TourState.Downloaded
                store.jobs.containsKey(key) -> TourState.Downloading
                else -> TourState.NotDownloaded
            }
        }

        fun articleKey(tourType: TourType, articleId: String): String = "${tourType.key}_$articleId"

        /** True when the manifest lists the asset at its version and the file is on the device. */
        internal fun isFileCached(asset: OfflineArticleAsset, manifest: UniOfflineArticleManifest, dir: File): Boolean {
            val file = manifest.files[asset.key] ?: return false
            return file.version == asset.version.orEmpty() && File(dir, file.fileName).exists()
        }

        /** [article] with the media and cover that are saved in [dir] read from there. */
        internal fun withLocalMedia(
            article: UniWhatsNewArticle,
            manifest: UniOfflineArticleManifest,
            dir: File,
            assets: List<OfflineArticleAsset>,
        ): UniWhatsNewArticle {
            val local = assets.filter { isFileCached(it, manifest, dir) }
                .associate { it.remoteUrl to File(dir, manifest.files.getValue(it.key).fileName).toURI().toString() }
            if (local.isEmpty()) return article
            val media = article.document.media.map { item ->
                item.copy(url = local[item.url] ?: item.url, localizedUrls = item.localizedUrls?.mapValues { local[it.value] ?: it.value })
            }
            return article.copy(
                document = article.document.copy(media = media),
                content = article.content.copy(coverImage = article.content.coverImage?.let { local[it] ?: it }),
            )
        }
    }
}

enum class TourState { NotDownloaded, Downloading, Downloaded }

/** What an article's offline button shows. */
sealed class OfflineState {
    object Idle : OfflineState()
    object Downloading : OfflineState()
    data class Queued(val position: Int) : OfflineState()
    object Downloaded : OfflineState()
    object Failed : OfflineState()
}

/** The name under which the guided tours' list, the hub repositories and the start take this store. */
typealias ArticleViewModel = OfflineArticleStore
