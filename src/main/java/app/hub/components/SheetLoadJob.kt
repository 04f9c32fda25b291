package app.hub.components

import androidx.compose.runtime.MutableState
import app.article.loader.ArticleRepository
import app.serial.UniHubCollectionEntry
import app.uni.models.UniWhatsNewArticle
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.Qualifier

/**
 * Loads the article content for the sheet.
 * Marks loading, fetches the article either through [request] or from the repository,
 * stores the result and clears the loading flag.
 *
 * @param reporter The collection entry to load, or null to use [request].
 * @param request Fallback loader used when there is no entry.
 * @param loadingState State to track loading status.
 * @param resultState State to store the fetched article.
 */
private suspend fun SheetLoadJob(
    reporter: UniHubCollectionEntry?,
    request: suspend () -> UniWhatsNewArticle?,
    loadingState: MutableState<Boolean>,
    resultState: MutableState<UniWhatsNewArticle?>
) {
    loadingState.value = true
    // With no entry the caller's loader decides the result; otherwise the repository is looked up
    // by the collection's qualifier.
    resultState.value = if (reporter == null) {
        request()
    } else {
        // Throws before loading starts if the container is missing; the loading flag then stays
        // true.
        val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
        val qualifier: Qualifier = reporter.collection.qualifier()
        val repository = koin.get<ArticleRepository>(
            ArticleRepository::class,
            qualifier
        )
        // A null result is stored as is.
        repository.loadOfflineArticle(reporter.id)
    }

    // Set loading to false after loading.
    loadingState.value = false
}
