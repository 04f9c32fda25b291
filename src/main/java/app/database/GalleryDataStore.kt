package app.database

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import app.bodies.query.SkyDatabaseManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.gallery.GalleryMode
import app.gallery.groupByDay
import app.media.PictureFileInfo
import app.tour2.ContextualArticleStore
import app.uni.models.ContextualArticle
import app.uni.models.HomeSheetKind
import app.media.PictureStore as PicturesManager
import app.ui.compose.SortComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

/**
 * Gallery data store. Loads pictures through [PicturesManager] and exposes
 * reactive flows for gallery screens.
 */
class GalleryDataStore(
    private val context: Context,
    private val pictureStore: PictureStore,
) {
    // ── Internal state ────────────────────────────────────────────────────────

    private val scope = CoroutineScope(SupervisorJob())

    private val _loadState   = MutableStateFlow<PictureSurfaceState>(PictureSurfaceState.Loading)
    val loadState: StateFlow<PictureSurfaceState> = _loadState.asStateFlow()

    private val _loading     = MutableStateFlow(false)
    internal val _pictures   = MutableStateFlow<List<PictureFileInfo>>(emptyList())

    /** All [PictureFileInfo] items in the gallery, ordered newest-first. */
    val picturesFlow: StateFlow<List<PictureFileInfo>> = _pictures.asStateFlow()

    internal val _groups     = MutableStateFlow<List<List<PictureFileInfo>>>(emptyList())

    /** [picturesFlow] grouped by day. */
    val groupsFlow: StateFlow<List<List<PictureFileInfo>>> = _groups.asStateFlow()

    /** [loadState] as the gallery screen shows it. */
    val mode: StateFlow<GalleryMode> = _loadState.map {
        when (it) {
            PictureSurfaceState.Loading -> GalleryMode.Loading
            PictureSurfaceState.Empty -> GalleryMode.Empty
            PictureSurfaceState.Normal -> GalleryMode.Normal
            PictureSurfaceState.PermissionNeeded -> GalleryMode.NotAsked
            PictureSurfaceState.PermissionDenied -> GalleryMode.Denied
        }
    }.stateIn(scope, SharingStarted.Eagerly, GalleryMode.Loading)

    /** The photo permission: from API 33 READ_MEDIA_IMAGES, before it READ_EXTERNAL_STORAGE. */
    val requiredPermission: String
        get() = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    // ── Bookmarked ids ────────────────────────────────────────────────────────

    private var loaded = false

    private val lock = Any()
    private var picturesManager: PicturesManager? = null

    /**
     * Ids of pictures that have a matching database record, matched by file id
     * or else by file name. Recomputed when the picture list changes or a row
     * is upserted.
     */
    val bookmarkedIds: StateFlow<Set<Long>> = combine(
        _pictures,
        merge(pictureStore.upserted.map { }, _pictures.map { }).mapLatest {
            // Both inputs are mapped to Unit and only trigger a re-read. mapLatest cancels a read
            // still running when a newer trigger arrives. Each StateFlow emits on collection, so
            // the first read happens without any upsert.
            val db = SkyDatabaseManager.lock
            val result = if (db != null) withContext(Dispatchers.IO) { db.loadAllRecords(pictureStore) } else null
            if (result == null) AppLogger.warning("[GalleryDataStore] bookmarks unreadable — DB not up, keeping the markers already shown", LogCategory.AppGallery)
            // Null is filtered out below, so combine keeps the last readable records. If the
            // database never comes up, nothing is emitted and the state stays at its initial empty
            // set.
            result
        }.filterNotNull(),
    ) { pictures, records ->
        if (records.isEmpty()) return@combine emptySet<Long>()
        // Sized to the picture count so filling the sets does not rehash.
        val ids = HashSet<Long>(pictures.size)
        val idsByName = HashMap<String, Long>(pictures.size)
        pictures.forEach { p ->
            ids += p.id
            // With duplicate names, the last picture in list order owns the name.
            idsByName[p.name] = p.id
        }
        val out = HashSet<Long>(records.size)
        var byName = 0
        records.forEach { row ->
            val byFile = row.fileId?.takeIf(ids::contains)
            when {
                byFile != null -> out += byFile
                row.fileName != null && idsByName.containsKey(row.fileName) -> {
                    out += idsByName.getValue(row.fileName); byName++
                }
                // else: no matching picture — nothing to flag.
            }
        }
        AppLogger.debug(
            "[GalleryDataStore] bookmarks resolved → ${out.size} marked / ${records.size} locked ($byName by file name) over ${pictures.size} pictures",
            LogCategory.AppGallery,
        )
        out
    }
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.WhileSubscribed(5_000), emptySet())

    // ── Listener ─────────────────────────────────────────────────────────────

    private val listener = PicturesListener(this)

    // ── Attach manager ────────────────────────────────────────────────────────

    /**
     * Return the shared [PicturesManager], or null if it has not been created
     * yet. Subscribes [listener] once per manager instance.
     */
    fun attachManager(): PicturesManager? {
        // No manager yet: nothing is subscribed, and a later call tries again.
        val manager = PicturesManager.holder.value ?: return null
        // Attach runs from the main thread and from scope coroutines; the lock keeps two callers
        // from both adding the listener.
        synchronized(lock) {
            // Compared by identity, so a replaced manager instance gets the listener once, and the
            // same instance never gets it twice.
            if (picturesManager !== manager) {
                manager.addListener(listener)
                picturesManager = manager
            }
        }
        return manager
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Resolve the content [android.net.Uri] for a picture id, or null if the
     * picture manager isn't available.
     */
    fun pictureUri(pictureId: Long): Uri? =
        attachManager()?.getImageUri(pictureId)

    /**
     * Signal that the UI is ready to start loading pictures.
     *
     * Updates the load state based on the photo read permission,
     * then starts a load if permitted.
     */
    fun loadPicturesIfPermitted() {
        // Skip when a completed load already populated the list.
        if (loaded && _pictures.value.isNotEmpty()) {
            // A completed load that found zero pictures does not count, so the next call queries
            // again.
            AppLogger.debug("[GalleryDataStore] Pictures already loaded (${_pictures.value.size})", LogCategory.AppGallery)
            return
        }
        // From API 33, image reads need READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        val perm = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
        val granted = ContextCompat.checkSelfPermission(context, perm) ==
                android.content.pm.PackageManager.PERMISSION_GRANTED

        if (granted) {
            _loading.value = true
            // Set before launching so the UI shows Loading at once.
            _loadState.value = PictureSurfaceState.Loading
            scope.launch {
                val resolved = attachManager()
                // Without a manager, the load state stays Loading and loaded stays false.
                if (resolved == null) {
                    AppLogger.warning("[GalleryDataStore] loadPictures skipped — PicturesManager not configured (SDK init window)", LogCategory.AppGallery)
                    _loading.value = false
                    return@launch
                }
                val sorted = withContext(Dispatchers.IO) {
                    sortPictures(this@GalleryDataStore, resolved.loadPictures(!loaded, false))
                }
                _pictures.value = sorted
                _groups.value   = sorted.groupByDay()
                updateLoadState(this@GalleryDataStore, sorted)
                // Set after the list is published, so the warm path in refreshLatestThumbnail
                // never sees loaded with a stale list.
                loaded = true
                _loading.value  = false
                AppLogger.info("[GalleryDataStore] Loaded ${sorted.size} pictures", LogCategory.AppGallery)
            }
        } else {
            _loadState.value = PictureSurfaceState.PermissionNeeded
            AppLogger.info("[GalleryDataStore] Photo permission not granted", LogCategory.AppGallery)
        }
    }

    /**
     * Answer of the photo permission request: granted loads the pictures afresh and shows the
     * first-gallery article; denied shows the denied state.
     */
    fun refreshPictures(granted: Boolean, articleStore: ContextualArticleStore) {
        if (granted) {
            loaded = false
            loadPicturesIfPermitted()
            articleStore.handleTrigger(ContextualArticle.FirstGallery, HomeSheetKind.Gallery)
        } else {
            _loadState.value = PictureSurfaceState.PermissionDenied
        }
    }

    /** Force a re-fetch of the picture list and the latest thumbnail. */
    fun refreshPictures() {
        // Refresh leaves loadState and loaded unchanged until its results arrive.
        _loading.value = true
        val listJob = scope.launch {
            val mgr = attachManager()
            if (mgr == null) {
                AppLogger.warning("[GalleryDataStore] refreshPictures skipped — PicturesManager not configured (SDK init window)", LogCategory.AppGallery)
                _loading.value = false
                return@launch
            }
            val sorted = withContext(Dispatchers.IO) {
                sortPictures(this@GalleryDataStore, mgr.loadPictures(true, true))
            }
            _pictures.value = sorted
            _groups.value   = sorted.groupByDay()
            updateLoadState(this@GalleryDataStore, sorted)
            _loading.value  = false
            AppLogger.info("[GalleryDataStore] Refreshed: ${sorted.size} pictures", LogCategory.AppGallery)
        }
        // Runs after the list refresh, so the warm path reads the refreshed list.
        scope.launch {
            listJob.join()
            refreshLatestThumbnail(100)
        }
    }

    // ── Latest thumbnail ──────────────────────────────────────────────────────

    private val _latestThumbnail = MutableStateFlow<Bitmap?>(null)

    /** Bitmap of the most recent gallery picture. */
    val latestThumbnail: MutableStateFlow<Bitmap?> = _latestThumbnail

    /**
     * Load the bitmap for the most recent gallery picture.
     */
    suspend fun refreshLatestThumbnail(thumbnailPixelSize: Int) {
        val mgr = attachManager()
        if (mgr == null) {
            AppLogger.warning("[GalleryDataStore] refreshLatestThumbnail skipped — PicturesManager not configured (SDK init window)", LogCategory.AppGallery)
            return
        }
        // Warm path: reuse the already loaded list. Cold path: query directly.
        val pictures = if (loaded) {
            _pictures.value
        } else {
            withContext(Dispatchers.IO) { sortPictures(this@GalleryDataStore, mgr.loadPictures(false, false)) }
        }
        // The first element of the sorted list is taken as the latest picture.
        val latest = pictures.firstOrNull()
        if (latest == null) {
            // An empty gallery clears any earlier thumbnail.
            _latestThumbnail.value = null
            return
        }
        try {
            val bitmap = withContext(Dispatchers.IO) {
                mgr.loadBitmap(picture = latest)
            }
            _latestThumbnail.value = bitmap
            AppLogger.debug("[GalleryDataStore] Latest thumbnail refreshed (id: ${latest.id})", LogCategory.AppGallery)
        } catch (e: Exception) {
            AppLogger.error("[GalleryDataStore] Failed to load thumbnail: $e", LogCategory.AppGallery)
            // A failed load clears the thumbnail rather than keeping an older picture's bitmap.
            _latestThumbnail.value = null
        }
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    init {
        // Read-only view of the loading flag; not stored.
        _loading.asStateFlow()
        // The manager may not exist yet at construction; subscription then waits for the first
        // call that attaches.
        val attached = attachManager() != null
        AppLogger.info("[GalleryDataStore] Initialized (listener ${if (attached) "subscribed" else "deferred — SDK init pending"})", LogCategory.AppGallery)
    }

    companion object {
        fun sortPictures(store: GalleryDataStore, pictures: ArrayList<PictureFileInfo>) =
            pictures.sortedWith(SortComparator(11))

        fun updateLoadState(store: GalleryDataStore, sorted: List<PictureFileInfo>) {
            // Any non-empty list is Normal; zero pictures is Empty.
            store._loadState.value = if (sorted.isEmpty()) PictureSurfaceState.Empty
            else PictureSurfaceState.Normal
        }
    }
}
