/*
 * Loads one article at a time from Firestore, either a contextual article chosen by entry or a
 * What's New article chosen by app version, and publishes the result through three state flows:
 * article, error and loading. Each load first fetches a metadata document, checks that it is
 * published and visible in the running app version, then fetches the content for the language that
 * document resolves, and sets the article only when both reads succeed. Article titles are kept in
 * a private SharedPreferences file under prefixed keys. The seen-state of articles comes from the
 * two injected stores.
 */
package app.tour2

import android.content.Context
import android.content.SharedPreferences
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.retry.RetryExecutor
import app.tour.VersionGate
import app.uni.models.ContextualArticle
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewDocument
import app.uni.models.WhatsNewContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter as UniFirestoreClient
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Both load functions write to the same three flows, so starting one while the other runs lets
 * their resets and results interleave; callers keep one load active at a time.
 */
class AssistanceRepository(
  context: Context,
  val firestoreRouter: UniFirestoreRouter,
  val articleSource: TourLoader,
  val whatsNewSource: ContextualArticleStore
) {
  /**
   * This block runs before the properties declared below it are initialised, because Kotlin runs
   * initialisers in source order, so anything that reads this instance while the assignment runs
   * sees those properties unset.
   */
  init {
    whatsNewSource.assistance = this
  }

  /**
   * Key prefix for contextual titles: an entry whose id is "intro" is stored under
   * "contextual_article_title_intro".
   */
  val contextualTitlePrefix: String = "contextual_article_title_"
  /**
   * Each read wraps the same mutable flow in a read-only view, so collectors cannot write through
   * it.
   */
  val error: StateFlow<String?>
    get() = errorState.asStateFlow()

  val errorState: MutableStateFlow<String?> = MutableStateFlow(value = null)
  val loading: StateFlow<Boolean>
    get() = loadingState.asStateFlow()
  val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
  /**
   * Titles stay in their own private file, separate from other preferences.
   */
  val prefs: SharedPreferences =
    context.getSharedPreferences("uni_assistance_prefs", Context.MODE_PRIVATE)
  /**
   * Key prefix for What's New titles, followed by the version exactly as given with its dots, such
   * as "whats_new_title_2.10.1".
   */
  val whatsNewTitlePrefix: String = "whats_new_title_"
  val article: StateFlow<UniWhatsNewArticle?>
    get() = articleState.asStateFlow()

  /**
   * Null during a load, after any failure and after clearContent; it holds a value only once a
   * load has read both of its documents.
   */
  val articleState: MutableStateFlow<UniWhatsNewArticle?> = MutableStateFlow(value = null)

  suspend fun loadContextualArticle(entry: ContextualArticle) {
    val firestoreClient: UniFirestoreClient = firestoreRouter.client
    // Resetting before the fetch stops observers from showing the previous article or error while
    // this one loads.
    loadingState.value = true
    errorState.value = null
    articleState.value = null
    try {
      // An entry whose id is "intro" gives the path "contextual_articles/intro".
      val docPath: String = "contextual_articles/${entry.id}"
      val source = firestoreClient.config.defaultSource
      val retryPolicy = firestoreClient.config.defaultRetryPolicy
      if (firestoreClient.config.enableLogging) {
        MapHelpers.logDebug(
          message = "[UniFirestoreClient] GET ${docPath} (source: ${source})",
          category = LogCategory.Network
        )
      }
      // The cast throws ClassCastException if the job returns another type; the generic catch
      // below turns that into "Failed to load article".
      val document: UniWhatsNewDocument? =
        RetryExecutor.executeWithRetry(
          retryPolicy,
          "GET $docPath",
          FirestoreGetJob(firestoreClient, docPath, source.toSource())::run
        ) as UniWhatsNewDocument?
      if (
        document == null ||
          !document.published ||
          !VersionGate.isVisibleInVersion(
            minAppVersion = document.minAppVersion,
            label = "Assistance",
            id = document.id
          )
      ) {
        // A missing document, an unpublished one and one gated by minAppVersion all give the same
        // message, and no content read is made.
        errorState.value = "Article not available"
        loadingState.value = false
        return
      }
      // The content sits under a per-language subpath, such as
      // "contextual_articles/intro/<lang>/content", so the language must be resolved before the
      // second read.
      val resolvedLang: String = document.resolveLanguage()
      val sectPath: String =
        "contextual_articles/${entry.id}/${resolvedLang}/content"
      val sectSource = firestoreClient.config.defaultSource
      val sectRetryPolicy = firestoreClient.config.defaultRetryPolicy
      if (firestoreClient.config.enableLogging) {
        MapHelpers.logDebug(
          message = "[UniFirestoreClient] GET ${sectPath} (source: ${sectSource})",
          category = LogCategory.Network
        )
      }
      val content: WhatsNewContent? =
        RetryExecutor.executeWithRetry(
          sectRetryPolicy,
          "GET $sectPath",
          FetchSectionDocument(firestoreClient, sectPath, sectSource)::invoke
        ) as WhatsNewContent?
      if (content == null) {
        // This message differs from "Article not available": here the metadata passed its checks
        // but the content read returned nothing.
        errorState.value = "Failed to load article"
        loadingState.value = false
        return
      }
      // The article is set before loading is cleared, so an observer never sees the loaded state
      // without the article.
      articleState.value =
        UniWhatsNewArticle(
          document = document,
          content = content,
          language = resolvedLang
        )
      loadingState.value = false
      MapHelpers.logInfo(
        logger = AppLogger.instance,
        message = "[Assistance] Loaded contextual article: ${entry.label}",
        category = LogCategory.AppWhatsNew
      )
    } catch (e: CancellationException) {
      // Cancellation is caught before Exception because it is a subclass of it; rethrowing it lets
      // the coroutine cancel instead of recording it as a load error.
      loadingState.value = false
      throw e
    } catch (e: Exception) {
      // Any other failure, including one raised inside the retried jobs, leaves the article null
      // and sets the generic message.
      errorState.value = "Failed to load article"
      loadingState.value = false
      MapHelpers.logErrorMessage(
        message = "[Assistance] Failed to fetch contextual article: ${e.message}",
        category = LogCategory.AppWhatsNew
      )
    }
    return
  }

  /**
   * Follows the same steps and state changes as loadContextualArticle; only the document paths and
   * the log text differ.
   */
  suspend fun loadWhatsNewArticle(version: String) {
    val firestoreClient: UniFirestoreClient = firestoreRouter.client
    loadingState.value = true
    errorState.value = null
    articleState.value = null
    try {
      // Dots become underscores for the document id: "2.10.1" gives "whats_new/2_10_1" and content
      // under "whats_new/2_10_1/<lang>/content".
      val safeVersion: String = version.replace(".", "_")
      val docPath: String = "whats_new/${safeVersion}"
      val source = firestoreClient.config.defaultSource
      val retryPolicy = firestoreClient.config.defaultRetryPolicy
      if (firestoreClient.config.enableLogging) {
        MapHelpers.logDebug(
          message = "[UniFirestoreClient] GET ${docPath} (source: ${source})",
          category = LogCategory.Network
        )
      }
      val document: UniWhatsNewDocument? =
        RetryExecutor.executeWithRetry(
          retryPolicy,
          "GET $docPath",
          FetchArticleDocument(firestoreClient, docPath, source)::invoke
        ) as UniWhatsNewDocument?
      if (
        document == null ||
          !document.published ||
          !VersionGate.isVisibleInVersion(
            minAppVersion = document.minAppVersion,
            label = "Assistance",
            id = document.id
          )
      ) {
        // This is the same three-way check as the contextual load, so an old or unpublished
        // version gives "Article not available".
        errorState.value = "Article not available"
        loadingState.value = false
        return
      }
      val resolvedLang: String = document.resolveLanguage()
      val sectPath: String = "whats_new/${safeVersion}/${resolvedLang}/content"
      val sectSource = firestoreClient.config.defaultSource
      val sectRetryPolicy = firestoreClient.config.defaultRetryPolicy
      if (firestoreClient.config.enableLogging) {
        MapHelpers.logDebug(
          message = "[UniFirestoreClient] GET ${sectPath} (source: ${sectSource})",
          category = LogCategory.Network
        )
      }
      val content: WhatsNewContent? =
        RetryExecutor.executeWithRetry(
          sectRetryPolicy,
          "GET $sectPath",
          FetchSectionDocumentCopy(firestoreClient, sectPath, sectSource)::invoke
        ) as WhatsNewContent?
      if (content == null) {
        errorState.value = "Failed to load article"
        loadingState.value = false
        return
      }
      articleState.value =
        UniWhatsNewArticle(
          document = document,
          content = content,
          language = resolvedLang
        )
      loadingState.value = false
      MapHelpers.logInfo(
        logger = AppLogger.instance,
        message = "[Assistance] Loaded What's New article: v${version}",
        category = LogCategory.AppWhatsNew
      )
    } catch (e: CancellationException) {
      // Loading is cleared so the interface does not stay busy, but the error is left null because
      // the load was cancelled, not failed.
      loadingState.value = false
      throw e
    } catch (e: Exception) {
      errorState.value = "Failed to load article"
      loadingState.value = false
      MapHelpers.logErrorMessage(
        message = "[Assistance] Failed to fetch What's New article: ${e.message}",
        category = LogCategory.AppWhatsNew
      )
    }
    return
  }

  /** Keeps the title of the What's New article of [version], under [whatsNewTitlePrefix]. */
  fun saveWhatsNewTitle(version: String, title: String) {
    // apply() updates the in-memory preferences at once and writes to disk later, so a read right
    // after sees the new title.
    prefs.edit().putString(whatsNewTitlePrefix + version, title).apply()
  }

  /** The What's New versions the user has seen, newest first. */
  fun getWhatsNewVersions(): List<String> =
    articleSource.getSeenVersions().sortedWith(
      compareByDescending<String> { it.split(".").map { p -> p.toIntOrNull() ?: 0 }.joinToString(".") { p -> "%06d".format(p) } }
    )

  /** The title that [saveWhatsNewTitle] kept for [version], or null. */
  fun getWhatsNewTitle(version: String): String? = prefs.getString(whatsNewTitlePrefix + version, null)

  /** Whether the user has gone through the contextual article [entry], so it can be read again here. */
  fun hasContextualArticleFlow(entry: ContextualArticle): Boolean = whatsNewSource.isSeen(entry)

  /** The title that ContextualArticleStore.dismiss kept for [entry], or null. */
  fun getContextualTitle(entry: ContextualArticle): String? =
    prefs.getString(contextualTitlePrefix + entry.id, null)

  /** Drops the article held by the last load, with its error and loading state. */
  fun clearContent() {
    // Resets to the idle state; unlike the start of a load, loading ends up false here.
    articleState.value = null
    errorState.value = null
    loadingState.value = false
  }
}
