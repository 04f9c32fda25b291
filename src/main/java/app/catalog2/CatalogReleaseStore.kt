/*
 * Chooses and supplies the sky catalogue database from three sources: the release config read from
 * Firestore, a downloaded release kept in catalog_downloads with its metadata in
 * SharedPreferences, and the embedded copy in assets. resolveDecision compares the config with the
 * local metadata and picks downloaded, embedded, up-to-date or download-new. resolveDatabasePath,
 * checkForUpdate and downloadUpdate are built on that decision and on downloadCatalog.
 * downloadCatalog fetches the file through DownloadStore, puts it in place, saves its metadata and
 * publishes it. fetchConfig and downloadCatalog each clear the shared error flow when they start,
 * so callers read it right after the call to learn whether that call failed.
 */
package app.catalog2

import android.content.Context
import app.data.metadata.CatalogDecision
import app.data.metadata.CatalogSource
import app.data.metadata.DownloadNew
import app.data.metadata.MetadataStore
import app.data.metadata.UniCatalogMetadata
import app.data.metadata.UniCatalogReleaseConfig
import app.data.metadata.UpToDate
import app.data.metadata.UseDownloaded
import app.data.metadata.UseEmbedded
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firestore.config.BackendType
import catalog.AssetDatabaseUtils
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import dalviVex.store.DownloadStore
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import storage.model.CustomAsset

// =============================================================
// CATALOG RELEASE STORE
// Remote state of the sky catalogue: the release config in Firestore (app/uni_catalog), the
// downloaded release (files/catalog_downloads) and the copy shipped in assets/catalog_embedded.
// =============================================================

class CatalogReleaseStore(
    private val appContext: Context,
    private val firestoreClient: UniFirestoreRouter,
) {
    // MARK: - Published state
    private val _cachedConfig = MutableStateFlow<UniCatalogReleaseConfig?>(null)
    /**
     * Read once from SharedPreferences at construction; null when nothing is stored or the JSON
     * fails to decode.
     */
    private val _downloadedMetadata = MutableStateFlow(loadDownloadedMetadata())
    /**
     * Read once from assets at construction; null when metadata.json is missing or unreadable.
     */
    private val _embeddedMetadata = MutableStateFlow(loadEmbeddedMetadata())

    /** Download progress as a fraction from 0 to 1; ActionFlowCollector writes it. */
    val progress = MutableStateFlow(0.0)
    /**
     * Read-only view for observers; writers set the public progress field.
     */
    val progressFlow: StateFlow<Double> = progress.asStateFlow()

    /**
     * True only while downloadCatalog runs, and reset in its finally block on both success and
     * failure.
     */
    private val _loading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Holds the last failure of fetchConfig or downloadCatalog; each call clears it first, so it
     * only describes the latest call.
     */
    private val _lastError = MutableStateFlow<Exception?>(null)
    val lastErrorFlow: StateFlow<Exception?> = _lastError.asStateFlow()

    /**
     * The JVM name keeps the property getter from clashing with the explicit
     * getDownloadedMetadata() function, which has the same JVM signature.
     */
    @get:JvmName("downloadedMetadataFlow")
    val downloadedMetadata: StateFlow<UniCatalogMetadata?> = _downloadedMetadata.asStateFlow()

    /** Version of the catalogue in use, shown by the catalogue settings screen. */
    val dictionaryVersion: String get() = currentCatalogVersion()

    /**
     * Computed on each access and not created here; downloadCatalog creates the directory with
     * mkdirs before it writes.
     */
    private val downloadsDir: File get() = File(appContext.filesDir, "catalog_downloads")

    fun getCachedConfig(): StateFlow<UniCatalogReleaseConfig?> = _cachedConfig.asStateFlow()

    fun getDownloadedMetadata(): StateFlow<UniCatalogMetadata?> = downloadedMetadata

    fun getEmbeddedMetadata(): StateFlow<UniCatalogMetadata?> = _embeddedMetadata.asStateFlow()

    /**
     * Downloaded metadata wins over embedded metadata, and the file on disk is not consulted; with
     * neither, the Embedded enum name is returned.
     */
    fun currentCatalogVersion(): String =
        (_downloadedMetadata.value ?: _embeddedMetadata.value)?.version ?: CatalogSource.Embedded.name

    /** Database file of a downloaded release; null without metadata. */
    fun resolveMetadataFile(metadata: UniCatalogMetadata?): File? =
        metadata?.let { File(downloadsDir, "catalog_${it.version}.db") }

    /**
     * Non-null only when downloaded metadata exists and its file is on disk. For example, version
     * 2.3 gives catalog_downloads/catalog_2.3.db.
     */
    fun findDownloadedPath(): String? =
        resolveMetadataFile(_downloadedMetadata.value)?.takeIf { it.exists() }?.absolutePath

    /**
     * Any exception from ensureCatalogFile is logged and turned into null, so callers can fall
     * through to other sources.
     */
    fun extractEmbeddedPath(): String? =
        try {
            AssetDatabaseUtils.ensureCatalogFile(appContext).absolutePath
        } catch (e: Exception) {
            AppLogger.instance.e("[CatalogRelease] Embedded catalog unavailable: $e", category = LogCategory.Catalog)
            null
        }

    /** Reads the release config from Firestore; on failure keeps the cached one and records the error. */
    suspend fun fetchConfig(): UniCatalogReleaseConfig? {
        // Cleared first so that an error recorded below belongs to this fetch.
        _lastError.value = null
        return try {
            val config = FirestoreDocumentFetcher(firestoreClient.client, CONFIG_PATH, BackendType.Server)
            _cachedConfig.value = config
            AppLogger.instance.i("[CatalogRelease] Config fetched - enabled: ${config.enabled}, version: ${config.currentVersion}", category = LogCategory.Catalog)
            config
        } catch (e: Exception) {
            AppLogger.instance.e("[CatalogRelease] Fetch failed: $e", category = LogCategory.Catalog)
            _lastError.value = e
            // Falls back to the previously cached config, which may be null, so decisions can
            // still be made offline.
            _cachedConfig.value
        }
    }

    /**
     * Decides which catalogue the given app version uses. Without [allowNetworkCheck] the cached
     * config is used when there is one.
     */
    suspend fun resolveDecision(appVersion: String, allowNetworkCheck: Boolean): CatalogDecision {
        // Goes to the network when asked to or when nothing is cached. A failed fetch still
        // returns the cached config.
        val config = if (allowNetworkCheck || _cachedConfig.value == null) fetchConfig() else _cachedConfig.value
        // Downloaded metadata counts only when its database file actually exists.
        val downloaded = _downloadedMetadata.value?.takeIf { findDownloadedPath() != null }
        val local: CatalogDecision = if (downloaded != null) {
            UseDownloaded(downloaded.version, findDownloadedPath()!!)
        } else {
            UseEmbedded(currentCatalogVersion())
        }
        // A missing or disabled config, or one with an empty version, keeps whatever is local.
        if (config == null || !config.enabled || config.currentVersion.isEmpty()) return local
        // forceEmbedded overrides any downloaded release and is checked before the minimum app
        // version.
        if (config.forceEmbedded) return UseEmbedded(_embeddedMetadata.value?.version ?: CatalogSource.Embedded.name)
        val minAppVersion = config.minAppVersion
        // An app older than minAppVersion keeps its local catalogue. For example, app 5.0.0
        // against a minimum of 5.1.0 compares below zero, so local is returned.
        if (config.checkMinAppVersion && minAppVersion != null &&
            UniCatalogReleaseConfig.compareVersions(appVersion, minAppVersion) < 0
        ) return local
        // The baseline for comparison is the downloaded release, or else the embedded metadata.
        val latest = downloaded ?: _embeddedMetadata.value
        // Counts as newer when there is no local metadata at all, or when compareVersions ranks
        // the remote version above the local one.
        val newer = latest == null || UniCatalogReleaseConfig.compareVersions(config.currentVersion, latest.version) > 0
        // forceDownload also triggers a download whenever the downloaded version differs from the
        // remote one, including when only the embedded copy exists.
        return if (newer || (config.forceDownload && downloaded?.version != config.currentVersion)) {
            DownloadNew(config.currentVersion, config)
        } else {
            // latest is non-null here, because a null latest would have made newer true.
            UpToDate(latest!!.version, if (downloaded != null) CatalogSource.Downloaded else CatalogSource.Embedded)
        }
    }

    /** Best local database for the app version, downloading a newer release first when needed. */
    suspend fun resolveDatabasePath(appVersion: String): String? =
        when (val decision = resolveDecision(appVersion, true)) {
            is DownloadNew -> downloadCatalog(decision.config, null) ?: findDownloadedPath() ?: extractEmbeddedPath()
            is UseDownloaded -> decision.localPath
            is UseEmbedded -> extractEmbeddedPath()
            is UpToDate ->
                if (decision.source == CatalogSource.Downloaded) findDownloadedPath() else extractEmbeddedPath()
        }

    /** Remote version when a newer release is available, else null; a failed fetch throws. */
    suspend fun checkForUpdate(): String? {
        // Always checks the network, and uses the APP_VERSION constant rather than a
        // caller-supplied version.
        val decision = resolveDecision(APP_VERSION, true)
        // fetchConfig inside resolveDecision cleared the error and then set it on failure, so a
        // non-null value means this fetch failed. It is thrown even though a decision was made
        // from the cache.
        _lastError.value?.let { throw it }
        return (decision as? DownloadNew)?.version
    }

    /** Downloads the release of the cached config; throws when it fails. */
    suspend fun downloadUpdate() {
        // Prefers the cached config and fetches only when nothing is cached. A null result from
        // both throws.
        val config = _cachedConfig.value ?: fetchConfig() ?: throw IllegalStateException("Configuration not available")
        downloadCatalog(config, null)
            ?: throw IllegalStateException(_lastError.value?.message ?: "Download failed")
    }

    /** Downloads the catalogue of [config] and makes it the one in use; returns its path, or null on failure. */
    suspend fun downloadCatalog(config: UniCatalogReleaseConfig, onProgress: ((Double) -> Unit)?): String? {
        // The loading, error and progress state is reset before any work, so observers see a fresh
        // download.
        _loading.value = true
        _lastError.value = null
        progress.value = 0.0
        try {
            // DownloadStore is looked up from Koin's global context on each download.
            val downloadStore = GlobalContext.get().get<DownloadStore>(DownloadStore::class, null, null)
            // The id and local name derive from the version. An empty sha1 becomes null. A
            // folderUrl such as "releases/v2/" becomes "releases/v2/catalog.db".
            val asset = CustomAsset(
                id = "catalog_${config.currentVersion}",
                storagePath = "${config.folderUrl.trimEnd('/')}/catalog.db",
                localFileName = "catalog_${config.currentVersion}.db",
                sha1 = config.sha1.ifEmpty { null },
            )
            // coroutineScope waits for its children. Cancelling the progress job in finally lets
            // the scope finish once the download returns or throws.
            val item = coroutineScope {
                val progressJob = launch { FlowCollectorJob(downloadStore, asset, this@CatalogReleaseStore, onProgress) }
                try {
                    downloadStore.download(asset)
                } finally {
                    progressJob.cancel()
                }
            }
            // A download error carried in the result is rethrown into the catch below, which turns
            // it into null.
            item.error?.let { throw it }
            // The size comes from the downloaded file's length, which is 0 if that file does not
            // exist.
            val metadata = UniCatalogMetadata(version = config.currentVersion, sha1 = config.sha1, size = File(item.localPath).length())
            // Never null here, because the metadata passed in is non-null.
            val target = resolveMetadataFile(metadata)!!
            downloadsDir.mkdirs()
            // Any existing file for the same version is removed before CatalogCleanup is given the
            // target and the downloaded file.
            if (target.exists()) target.delete()
            CatalogCleanup(this, target, File(item.localPath))
            // Metadata is saved and published only after the file step. A failure before this
            // point leaves the previous release in use.
            MetadataStore.saveMetadata(appContext, metadata)
            _downloadedMetadata.value = metadata
            // Set to 1.0 only on success; on failure progress stays where the collector left it.
            progress.value = 1.0
            AppLogger.instance.i("[CatalogRelease] Catalog ${metadata.version} ready at ${target.name}", category = LogCategory.Catalog)
            return target.absolutePath
        } catch (e: Exception) {
            AppLogger.instance.e("[CatalogRelease] Download failed: $e", category = LogCategory.Catalog)
            _lastError.value = e
            return null
        } finally {
            // Runs on both the return path and the failure path.
            _loading.value = false
        }
    }

    // MARK: - Private Methods

    private fun loadDownloadedMetadata(): UniCatalogMetadata? =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_METADATA, null)?.let {
            // A decode failure gives null, the same as no stored value.
            runCatching { UniCatalogMetadata.json.decodeFromString(UniCatalogMetadata.serializer(), it) }.getOrNull()
        }

    /** Metadata shipped beside the embedded database, when the assets hold one. */
    private fun loadEmbeddedMetadata(): UniCatalogMetadata? =
        runCatching {
            // use closes the reader. A missing asset makes open throw, which runCatching turns
            // into null.
            appContext.assets.open("catalog_embedded/metadata.json").bufferedReader().use {
                UniCatalogMetadata.json.decodeFromString(UniCatalogMetadata.serializer(), it.readText())
            }
        }.getOrNull()

    companion object {
        // Firestore path given as collection/document.
        private const val CONFIG_PATH = "app/uni_catalog"
        // Same store and key as MetadataStore.saveMetadata.
        private const val PREFS_NAME = "uni_catalog_metadata"
        private const val KEY_METADATA = "downloaded_metadata"
        // The app version that the other catalogue checks pass (CatalogReleaseCheck, UpdateCheckLauncher).
        private const val APP_VERSION = "5.1.0"
    }
}
