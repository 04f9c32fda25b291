package app.tour2

import android.content.Context
import android.content.SharedPreferences
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tour.VersionGate
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewDocument
import app.uni.models.WhatsNewContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mivelor.AppContext
import org.koin.android.ext.android.get
import version.UniSoftVersion

/**
 * State holder for the What's New sheet.
 *
 * Loads the article for the running app version from Firestore and tracks
 * which versions have already been seen. The UI observes:
 *  - [currentArticle] — article currently shown as modal sheet
 *  - [sheetVisible] — whether the modal sheet is visible
 */
class WhatsNewStore(
    context: Context,
    private val firestoreRoute: UniFirestoreRouter,
) {
    companion object {
        private const val PREFS_NAME = "uni_whats_new_prefs"
    }

    /** Resolved on first use; stays null while the lookup fails */
    private var titleCache: AssistanceRepository? = null
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ── Reactive UI state ──

    /** Article currently shown as modal sheet (null = not shown) */
    private val _currentArticle = MutableStateFlow<UniWhatsNewArticle?>(null)
    val currentArticle: StateFlow<UniWhatsNewArticle?> = _currentArticle.asStateFlow()

    /** Loading state */
    private val _loading = MutableStateFlow(false)

    /** Article pending display */
    private val _pendingArticle = MutableStateFlow<UniWhatsNewArticle?>(null)

    /** Modal sheet visibility */
    private val _sheetVisible = MutableStateFlow(false)
    val sheetVisible: StateFlow<Boolean> = _sheetVisible.asStateFlow()

    init {
        MapHelpers.logInfo(AppLogger.instance, "[WhatsNew] Store initialized", LogCategory.AppWhatsNew)
    }

    /**
     * Compares the running app version with the stored one and, unless its What's New
     * was already seen, fetches the article within [timeoutMs].
     */
    suspend fun loadArticleForVersion(version: String, timeoutMs: Long) {
        // Everything from the first hyphen on is dropped, so "2.4.1-beta" is checked, stored and
        // fetched as "2.4.1".
        val coreVersion = version.split("-").first()
        val currentVersion = UniSoftVersion(coreVersion)
        val storedVersionStr = prefs.getString("whats_new_last_known_app_version", null)
        val storedVersion = storedVersionStr?.let { UniSoftVersion(it) }

        MapHelpers.logInfo(
            AppLogger.instance,
            """
            [WhatsNew] Version check:
            [WhatsNew]   Current app version: ${currentVersion.formatVersion()}
            [WhatsNew]   Stored version: ${storedVersion?.formatVersion() ?: "none"}
        """.trimIndent(),
            LogCategory.AppWhatsNew,
        )

        // ── Already seen this version → nothing to do ──
        val seenVersions = prefs.getStringSet("whats_new_seen_versions", emptySet()) ?: emptySet()
        // Seen versions are keyed by this core string, while markCurrentArticleAsSeen records the
        // article's document version, so the two must be written the same way for the skip to
        // work.
        if (seenVersions.contains(coreVersion)) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[WhatsNew] Already seen What's New for version $coreVersion → Skip",
                LogCategory.AppWhatsNew,
            )
            _sheetVisible.value = false
            // The last-known version is recorded even on a skip, so the next launch compares
            // against this one.
            prefs.edit().putString("whats_new_last_known_app_version", coreVersion).apply()
            return
        }

        // ── Log version change type ──
        when {
            // These branches only log. Every case, including a downgrade, goes on to the Firestore
            // fetch.
            storedVersion == null -> {
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[WhatsNew] No stored version (first launch) → Check Firestore",
                    LogCategory.AppWhatsNew,
                )
            }
            storedVersion == currentVersion -> {
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[WhatsNew] Same version, not seen → Check Firestore",
                    LogCategory.AppWhatsNew,
                )
            }
            storedVersion > currentVersion -> {
                MapHelpers.logWarning(
                    "[WhatsNew] Downgrade detected (${storedVersion.formatVersion()} → ${currentVersion.formatVersion()})",
                    LogCategory.AppWhatsNew,
                )
            }
            else -> {
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[WhatsNew] Upgrade detected (${storedVersion.formatVersion()} → ${currentVersion.formatVersion()}) → Check Firestore",
                    LogCategory.AppWhatsNew,
                )
            }
        }

        // Always update stored version to current
        prefs.edit().putString("whats_new_last_known_app_version", coreVersion).apply()

        // ── Fetch article from Firestore ──
        _loading.value = true
        _pendingArticle.value = null
        // A timeout yields null, just like a missing, unpublished or failed article, so all of
        // them mean "no article".
        val article = withTimeoutOrNull(timeoutMs) {
            fetchArticle(coreVersion)
        }
        _loading.value = false

        // ── Set article if found ──
        if (article != null) {
            // Found article → show modal
            _currentArticle.value = article
            _sheetVisible.value = true
            MapHelpers.logInfo(
                AppLogger.instance,
                "[WhatsNew] Article found for version $coreVersion: ${article.content.title}",
                LogCategory.AppWhatsNew,
            )
        } else {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[WhatsNew] No article found for version $coreVersion",
                LogCategory.AppWhatsNew,
            )
        }
        // Show the sheet whenever an article is available
        _sheetVisible.value = currentArticle.value != null
        MapHelpers.logInfo(
            AppLogger.instance,
            "[WhatsNew] Should show sheet: ${_sheetVisible.value}",
            LogCategory.AppWhatsNew,
        )
    }

    /**
     * Fetch article for a specific version from Firestore.
     * The document ID is the core version with dots replaced by underscores.
     */
    internal suspend fun fetchArticle(currentVersion: String): UniWhatsNewArticle? {
        return try {
            // The document ID turns dots into underscores, e.g. "2.4.1" → "2_4_1".
            val docId = currentVersion.split("-").first().replace(".", "_")

            // 1. Fetch document metadata
            val document =
                firestoreRoute.client.get<UniWhatsNewDocument>("whats_new/$docId")
                    ?: return null

            // 2. Check if published
            if (!document.published) return null

            // 3. Check target platform
            if (!document.targetPlatform.contains("android")) return null

            // 4. Check min/max app version
            val appCurrentVersion = UniSoftVersion(currentVersion)
            // A null or blank bound is ignored, and both bounds are inclusive, so a version equal
            // to min or max passes.
            document.minAppVersion?.let { minVer ->
                if (!minVer.isBlank() && appCurrentVersion < UniSoftVersion(minVer)) return null
            }

            document.maxAppVersion?.let { maxVer ->
                if (!maxVer.isBlank() && appCurrentVersion > UniSoftVersion(maxVer)) return null
            }

            // 5. Fetch content
            fetchContent(document)
        } catch (e: Exception) {
            // Any failure, including fetchContent throwing for missing content, becomes null here,
            // so the caller shows nothing.
            MapHelpers.logErrorMessage(
                "[WhatsNew] Failed to fetch article: ${e.message}",
                category = LogCategory.AppWhatsNew,
            )
            null
        }
    }

    // ── Debug APIs ──

    /** Fetch all published documents for current platform that are visible in this app version */
    suspend fun loadAllPublishedForDebug(): List<UniWhatsNewArticle> {
        return try {
            // Reads the whole collection, with no version-specific document ID.
            val allDocuments = firestoreRoute.client.query<UniWhatsNewDocument>("whats_new")

            // Filter: published + android + visibleInAppVersion (visibility only, no eligibility)
            val filteredDocuments =
                allDocuments
                    .filter { it.published }
                    .filter { it.targetPlatform.contains("android") }
                    .filter {
                        // Only minAppVersion goes through VersionGate here. maxAppVersion is not
                        // applied on this path.
                        VersionGate.isVisibleInVersion(
                            it.minAppVersion,
                            "WhatsNew",
                            it.id,
                        )
                    }

            // Build articles
            filteredDocuments
                .mapNotNull { document ->
                    try {
                        // A document whose content fails to load is skipped. The rest of the list
                        // is still returned.
                        fetchContent(document)
                    } catch (e: Exception) {
                        MapHelpers.logWarning(
                            "[WhatsNew] Debug: skipping ${document.id} — content load failed: ${e.message}",
                            LogCategory.AppWhatsNew,
                        )
                        null
                    }
                }
        } catch (e: Exception) {
            MapHelpers.logErrorMessage(
                "[WhatsNew] Debug: fetchAllPublishedForDebug failed: ${e.message}",
                category = LogCategory.AppWhatsNew,
            )
            emptyList()
        }
    }

    /**
     * Fetch the content of a document in its resolved language.
     * Throws if no content exists for that language.
     */
    private suspend fun fetchContent(document: UniWhatsNewDocument): UniWhatsNewArticle {
        val resolvedLanguage = document.resolveLanguage()

        // The path is whats_new/<id>/<language>/content. A missing document throws instead of
        // returning null, so each caller decides how to recover.
        val content =
            firestoreRoute.client.get<WhatsNewContent>("whats_new/${document.id}/$resolvedLanguage/content")
                ?: throw Exception(
                    "Content not found for document ${document.id} language $resolvedLanguage",
                )

        return UniWhatsNewArticle(
            document = document,
            content = content,
            language = resolvedLanguage,
        )
    }

    /** [sheetVisible], [currentArticle] and [markCurrentArticleAsSeen] under the names the home content uses. */
    val isPending: StateFlow<Boolean>
        get() = sheetVisible
    val request: StateFlow<UniWhatsNewArticle?>
        get() = currentArticle

    fun dismiss() = markCurrentArticleAsSeen()

    /** The versions whose What's New was marked as seen. */
    fun getSeenVersions(): Set<String> = prefs.getStringSet("whats_new_seen_versions", emptySet()) ?: emptySet()

    // ── Actions ──

    /** Dismiss modal sheet and mark current article as seen. */
    fun markCurrentArticleAsSeen() {
        MapHelpers.logInfo(AppLogger.instance, "[WhatsNew] markCurrentArticleAsSeen() called", LogCategory.AppWhatsNew)
        val article = _currentArticle.value
        // With no current article nothing changes, and sheet visibility stays as it was.
        if (article == null) {
            MapHelpers.logWarning("[WhatsNew] markCurrentArticleAsSeen: No current article!", LogCategory.AppWhatsNew)
            return
        }

        val articleId = article.document.id
        val articleVersion = article.document.version
        MapHelpers.logInfo(
            AppLogger.instance,
            "[WhatsNew] markCurrentArticleAsSeen: article.id=$articleId, article.version=${articleVersion ?: "nil"}",
            LogCategory.AppWhatsNew,
        )

        // Contextual articles (no version) — just dismiss, no "seen" tracking
        if (articleVersion == null) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[WhatsNew] markCurrentArticleAsSeen: No version (contextual article), just dismissing",
                LogCategory.AppWhatsNew,
            )
            _sheetVisible.value = false
            return
        }

        // A successful lookup is cached. A failed one leaves titleCache null, so it is retried on
        // the next call, and the title save is skipped this time.
        val repository = titleCache ?: try {
            AppContext.get().get<AssistanceRepository>().also { titleCache = it }
        } catch (_: Exception) {
            null
        }

        // Store the What's New title for this version
        val title = article.content.title
        // Empty titles are never saved.
        if (title.isNotEmpty()) {
            repository?.saveWhatsNewTitle(articleVersion, title)
        }

        // Mark as seen using articleVersion
        val seenVersions = prefs.getStringSet("whats_new_seen_versions", emptySet())?.toMutableSet() ?: mutableSetOf()
        // Writes only when the version is new. Repeat calls just hide the sheet.
        if (!seenVersions.contains(articleVersion)) {
            seenVersions.add(articleVersion)
            prefs.edit().putStringSet("whats_new_seen_versions", seenVersions).apply()
        }

        _sheetVisible.value = false
        MapHelpers.logInfo(
            AppLogger.instance,
            "[WhatsNew] Marked version $articleVersion as seen",
            LogCategory.AppWhatsNew,
        )
    }
}

/** The name under which the start code (AppRootViewKt, StateActionRunner) and AssistanceRepository take this store. */
typealias TourLoader = WhatsNewStore
