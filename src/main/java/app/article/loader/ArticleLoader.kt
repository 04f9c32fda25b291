package app.article.loader

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.retry.RetryExecutor
import app.tour.VersionGate
import app.uni.models.UniWhatsNewArticle
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.Route
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter

/**
 * Fetches full article body (document + language-resolved content) from Firestore.
 */
object ArticleLoader {

    /**
     * Fetch a complete article: document + language-resolved content.
     *
     * Flow:
     * 1. Fetch UniWhatsNewDocument from [route]
     * 2. Check minAppVersion via VersionGate
     * 3. Resolve best language from document.availableLanguages
     * 4. Fetch language-specific content from [resolveRoute]
     * 5. Return UniWhatsNewArticle (document + content merged)
     *
     * @param router the Firestore router
     * @param route initial route to fetch the document
     * @param resolveRoute returns route for a given language (called after step 1)
     * @param tag log tag
     * @return full article, or null if failed or not visible in current version
     */
    suspend fun loadFullArticle(
        router: UniFirestoreRouter,
        route: Route,
        resolveRoute: (String) -> Route,
        tag: String,
    ): UniWhatsNewArticle? {
        // Every failure except cancellation ends as null. Cancellation is rethrown first because
        // it is an Exception subtype and would otherwise be caught below.
        try {
            val client = router.client
            val config = client.config

            // Step 1: Fetch the document (version metadata)
            val docPath = route.path()
            // A route's own source option wins over the client's default source.
            val docSource = route.backendType() ?: config.defaultSource
            if (config.enableLogging) {
                MapHelpers.logDebug("[UniFirestoreClient] GET $docPath (source: $docSource)", LogCategory.Network)
            }
            // A failure that escapes the retry reaches the catch below and becomes null.
            val document = RetryExecutor.executeWithRetry(config.defaultRetryPolicy, "GET $docPath") {
                fetchArticleDocument(client, docPath, docSource)
            }

            // Step 2: Version gate — skip if not visible in current version
            if (!VersionGate.isVisibleInVersion(document.minAppVersion, tag, document.id)) {
                // A hidden article returns null without fetching content, the same result as a
                // failure, so callers cannot tell the two apart.
                return null
            }

            // Step 3: Resolve best language
            val bestLanguage = document.resolveLanguage()

            MapHelpers.logInfo(AppLogger.instance, "[$tag] document OK id=${document.id} availableLanguages=${document.availableLanguages} → bestLanguage=$bestLanguage", category = LogCategory.AppArticles)

            // Step 4: Fetch language-specific content
            val contentRoute = resolveRoute(bestLanguage)
            // The content route depends on the language chosen from the document, so this fetch
            // must follow step 1.
            val contentSource = contentRoute.backendType() ?: config.defaultSource
            val contentPath = contentRoute.path()
            if (config.enableLogging) {
                MapHelpers.logDebug("[UniFirestoreClient] GET $contentPath (source: $contentSource)", LogCategory.Network)
            }
            val content = RetryExecutor.executeWithRetry(config.defaultRetryPolicy, "GET $contentPath") {
                fetchArticleMeta(client, contentPath, contentSource)
            }

            // Step 5: Combine document + content into full article
            val fullArticle = UniWhatsNewArticle(
                document = document,
                content = content,
                language = bestLanguage
            )

            MapHelpers.logInfo(AppLogger.instance, "[$tag] Loaded full article: ${content.title} ($bestLanguage) from ${route.path()}", category = LogCategory.AppArticles)

            return fullArticle
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e // NEVER swallow — this kills the coroutine properly
        } catch (e: Exception) {
            // Any other error, including NotFound and decode errors, is logged and reported as
            // null.
            MapHelpers.logErrorMessage("[$tag] Failed to fetch full article at ${route.path()}: ${e.message}", LogCategory.AppArticles)
            return null
        }
    }
}
