package app.tour2

import android.content.Context
import android.content.SharedPreferences
import app.actions.ActiveSheet
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour.VersionGate
import app.uni.models.ContextualArticle
import app.uni.models.HomeSheetKind
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewDocument
import app.uni.models.WhatsNewContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Manages contextual article lifecycle: preload, trigger detection, display, and dismissal.
 *
 * Contextual articles are one-time in-context tips; once dismissed they are marked as seen
 * and not shown again.
 */
class ContextualArticleStore(
    context: Context,
    val firestore: UniFirestoreRouter
) {
    /** Receives the title of a dismissed article, when set */
    var assistance: AssistanceRepository? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later showArticle calls
     * can still run. No dispatcher is given, so launches run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Holds one boolean per trigger under "contextual_article_seen_<id>". A flag that was never
     * written reads as unseen.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("uni_contextual_articles_prefs", Context.MODE_PRIVATE)

    // -- Published state --

    /** Currently displayed article (null when hidden) */
    val currentArticleFlow: StateFlow<UniWhatsNewArticle?>
        /**
         * The public type is a read-only StateFlow, while this class writes through the
         * MutableStateFlow backing field. The same pattern is used for each flow below.
         */
        field = MutableStateFlow<UniWhatsNewArticle?>(null)

    /** Which trigger is currently active (null when none) */
    val activeTrigger: StateFlow<ContextualArticle?>
        field = MutableStateFlow<ContextualArticle?>(null)

    /** Whether an article viewer is currently visible */
    val articleVisibleState: StateFlow<Boolean>
        field = MutableStateFlow(false)

    /** A trigger that was fired on another screen, waiting for its target screen */
    val queuedTriggerState: StateFlow<ContextualArticle?>
        field = MutableStateFlow<ContextualArticle?>(null)

    /** Whether preloading is in progress */
    val isPreloading: StateFlow<Boolean>
        field = MutableStateFlow(false)

    /** Whether initial preload has been attempted at least once */
    val preloadDone: StateFlow<Boolean>
        field = MutableStateFlow(false)

    // -- Internal cache --
    private val preloadedArticles = mutableMapOf<String, UniWhatsNewArticle>()
    /**
     * Keeps metadata for every document that was found, including ones later rejected by the
     * visibility checks.
     */
    private val fetchedResponses = mutableMapOf<String, UniWhatsNewDocument>()

    init {
        AppLogger.log("[ContextualArticles] Store initialized", LogCategory.AppArticles)
    }

    // ═══════════════════════════════════════════════════════════════
    // -- Preloading --
    // ═══════════════════════════════════════════════════════════════

    /**
     * Fetch all unseen contextual articles and cache them.
     */
    suspend fun preloadArticles() {
        isPreloading.value = true
        // Seen triggers are never fetched, so they cannot be preloaded and handleTrigger drops
        // them.
        val unseen = ContextualArticle.all.filter { !isSeen(it) }

        // Fetches run one after another. A failure is logged and the loop moves on to the next
        // trigger.
        for (trigger in unseen) {
            try {
                val article = fetchArticle(trigger)
                if (article != null) {
                    preloadedArticles[trigger.id] = article
                    AppLogger.log("[ContextualArticles] Preloaded: ${trigger.label}", LogCategory.AppArticles)
                }
            } catch (e: Exception) {
                AppLogger.logError("[ContextualArticles] Failed to preload ${trigger.label}: ${e.message}", LogCategory.AppArticles)
            }
        }

        // This is set even when every fetch failed or nothing was unseen. It means "attempted",
        // not "has articles".
        preloadDone.value = true
        isPreloading.value = false
        AppLogger.log("[ContextualArticles] Preload complete: ${preloadedArticles.size} articles cached", LogCategory.AppArticles)
    }

    /**
     * Debug-only: fetch a single article with the same visibility checks as a normal fetch.
     * Results are NOT cached to avoid polluting the normal flow.
     */
    suspend fun fetchArticleDebug(trigger: ContextualArticle): UniWhatsNewArticle? {
        // Applies the same checks as fetchArticle but writes neither cache.
        val client = firestore.client
        try {
            val categoryDocPath = "contextual_articles/${trigger.id}"
            val doc = client.get<UniWhatsNewDocument>(
                path = categoryDocPath
            ) ?: return null

            if (!doc.published) return null
            if (!doc.targetPlatform.contains("android")) return null
            if (!VersionGate.isVisibleInVersion(doc.minAppVersion, "ContextualArticles", trigger.id)) return null

            val language = doc.resolveLanguage()
            val contentPath = "contextual_articles/${trigger.id}/$language/content"
            val content = client.get<WhatsNewContent>(
                path = contentPath
            ) ?: return null

            return UniWhatsNewArticle(document = doc, content = content, language = language)
        } catch (e: Exception) {
            AppLogger.logError("[ContextualArticles] Debug: failed to fetch ${trigger.label}: ${e.message}", LogCategory.AppArticles)
            return null
        }
    }

    /**
     * Fetch a single article from Firestore: metadata first, then resolved language content.
     */
    private suspend fun fetchArticle(trigger: ContextualArticle): UniWhatsNewArticle? {
        val client = firestore.client

        try {
            // Step 1: Fetch category document (metadata)
            val categoryDocPath = "contextual_articles/${trigger.id}"
            // The metadata is cached before the published, platform and version checks, so
            // rejected documents are cached too.
            val doc = client.get<UniWhatsNewDocument>(
                path = categoryDocPath
            ) ?: return null

            // Cache the fetched metadata document
            fetchedResponses[trigger.id] = doc

            // Step 2: Check platform and version visibility
            if (!doc.published) return null
            // The article is kept only if targetPlatform contains exactly "android".
            if (!doc.targetPlatform.contains("android")) return null
            if (!VersionGate.isVisibleInVersion(doc.minAppVersion, "ContextualArticles", trigger.id)) return null

            // Step 3: Fetch content in resolved language
            val language = doc.resolveLanguage()
            // Content is read only in the resolved language. If that document is missing, the
            // article is skipped and no other language is tried.
            val contentPath = "contextual_articles/${trigger.id}/$language/content"
            val content = client.get<WhatsNewContent>(
                path = contentPath
            ) ?: return null

            return UniWhatsNewArticle(document = doc, content = content, language = language)
        } catch (e: Exception) {
            AppLogger.logError("[ContextualArticles] Failed to fetch ${trigger.label}: ${e.message}", LogCategory.AppArticles)
            return null
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // -- Seen tracking --
    // ═══════════════════════════════════════════════════════════════

    /** Check if a trigger has already been seen by the user */
    fun isSeen(trigger: ContextualArticle): Boolean {
        return prefs.getBoolean("contextual_article_seen_${trigger.id}", false)
    }

    // ═══════════════════════════════════════════════════════════════
    // -- Trigger handling --
    // ═══════════════════════════════════════════════════════════════

    /**
     * Handle a trigger activation. Shows immediately if preloaded and screen matches,
     * queues if preloaded but screen differs, or drops if not preloaded yet.
     *
     * @param trigger the contextual article trigger that fired
     * @param currentScreen the current sheet the user is on
     */
    fun handleTrigger(trigger: ContextualArticle, currentScreen: HomeSheetKind) {
        // Already seen -- ignore
        if (isSeen(trigger)) return

        // A trigger that fires before preload has cached it is dropped, not queued. It shows only
        // if it fires again later.
        val preloaded = preloadedArticles[trigger.id]
        if (preloaded == null) {
            // Not preloaded -- drop
            return
        }

        // The category on the fetched document takes precedence over the trigger's default screen.
        val targetScreen = preloaded.category ?: trigger.screen
        // There is one queue slot, so a later trigger for another screen overwrites an earlier
        // queued one.
        if (targetScreen == currentScreen) {
            showArticle(trigger)
        } else {
            // Queue it -- will show when user navigates to the right screen
            queuedTriggerState.value = trigger
            AppLogger.log("[ContextualArticles] Queued trigger: ${trigger.label}", LogCategory.AppArticles)
        }
    }

    /**
     * Show a preloaded article for the given trigger.
     */
    fun showArticle(trigger: ContextualArticle) {
        val preloaded = preloadedArticles[trigger.id] ?: return

        // Don't show articles during guided tours
        val session = GlobalContext.getOrNull()?.get<GuidedTourSession>()
        // An article blocked by a running guided tour is neither queued nor marked seen.
        if (session != null && session.hasStops()) {
            AppLogger.log("[ContextualArticles] Guided tour running, ${trigger.label} article not shown", LogCategory.AppArticles)
            return
        }

        // State changes are published asynchronously, so the flows have not changed yet when this
        // call returns. activeTrigger is set before currentArticleFlow.
        scope.launch {
            activeTrigger.value = trigger
            currentArticleFlow.value = preloaded
            articleVisibleState.value = true
            AppLogger.log("[ContextualArticles] Showing: ${trigger.label}", LogCategory.AppArticles)
        }
    }

    /**
     * Dismiss the current contextual article -- hide and mark as seen.
     */
    fun dismiss() {
        val trigger = activeTrigger.value
        val currentArticle = currentArticleFlow.value
        val articleTitle = currentArticle?.content?.title

        // With no active trigger, dismiss only hides the viewer and marks nothing as seen.
        if (trigger != null) {
            // Share article title with Assistance feature if available
            if (articleTitle != null && articleTitle.isNotEmpty()) {
                val assistance = this.assistance
                if (assistance != null) {
                    // The title is stored only when it is non-empty and an AssistanceStore is
                    // attached. Its key is the store's prefix followed by the trigger id.
                    assistance.prefs.edit().putString(assistance.contextualTitlePrefix + trigger.id, articleTitle).apply()
                    AppLogger.logDebug("[Assistance] Saved title for ${trigger.label}: $articleTitle", LogCategory.AppWhatsNew)
                }
            }

            // apply() writes to disk in the background. isSeen reads the updated value right away.
            prefs.edit()
                .putBoolean("contextual_article_seen_${trigger.id}", true)
                .apply()

            // Remove from preloaded cache (will not be shown again)
            preloadedArticles.remove(trigger.id)

            AppLogger.log("[ContextualArticles] Marked as seen: ${trigger.label}", LogCategory.AppArticles)
        }

        articleVisibleState.value = false
        currentArticleFlow.value = null
        activeTrigger.value = null
    }

    /** [queuedTriggerState] and [activeTrigger] under the names the home content reads. */
    val catalogState: StateFlow<ContextualArticle?>
        get() = queuedTriggerState
    val events: StateFlow<ContextualArticle?>
        get() = activeTrigger

    /** Home calls this when the queued trigger or its presented sheet changes: with no sheet, Home shows the queued article. */
    fun update(queued: ContextualArticle?, presentedSheet: ActiveSheet?) {
        if (queued != null && presentedSheet == null) showQueuedFor(HomeSheetKind.Home)
    }

    /** Called when user navigates to a new screen, to show any queued triggers */
    fun showQueuedFor(currentScreen: HomeSheetKind) {
        val queued = queuedTriggerState.value ?: return
        // After dismiss removes the cache entry, the trigger's default screen is used. showArticle
        // then returns without showing anything.
        val targetScreen = preloadedArticles[queued.id]?.category ?: queued.screen

        if (targetScreen == currentScreen) {
            showArticle(queued)
            // The queue slot is cleared whenever the screen matches, even if showArticle declined
            // because of a missing cache entry or a running tour.
            queuedTriggerState.value = null
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // -- Force refresh (for cheat screen) --
    // ═══════════════════════════════════════════════════════════════

    /**
     * Force-refresh a single article: clear seen flag, re-fetch, and cache it.
     */
    suspend fun refreshArticle(trigger: ContextualArticle) {
        // Clear seen flag so it can be fetched fresh
        prefs.edit().remove("contextual_article_seen_${trigger.id}").apply()

        // The seen flag is already cleared here. If the fetch returns null, any earlier cached
        // article stays in place.
        val article = fetchArticle(trigger)
        if (article != null) {
            preloadedArticles[trigger.id] = article
        }
    }
}
