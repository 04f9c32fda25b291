/*
 * Finds an offline article through the ArticleRepository registered for the tour type, then either
 * marks it shown or raises a not-found warning while briefly showing a placeholder state under
 * switchId.
 */
package app.tour2

import app.article.loader.ArticleRepository
import app.serial.TourType
import ui.components.AlertSeverity
import di.KoinHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LoadContextualArticle(
    private val type: TourType,
    private val articleId: String,
    private val viewModel: ArticleViewModel,
    private val switchId: String,
) {

    suspend operator fun invoke() {
        val prep = type.toNameValue()
        // Fails with IllegalStateException when Koin has not been started, before any view model
        // state changes.
        val koinApplication = KoinHolder.application ?: throw IllegalStateException("KoinApplication has not been started")
        // The tour type's name value serves as the Koin qualifier, so each tour type can resolve
        // its own repository.
        val repository = koinApplication.koin.get<ArticleRepository>(prep)
        val manifest = repository.loadOfflineArticle(articleId)
        // The switchId state is cleared before branching, so both the found and not-found paths
        // start from no state.
        viewModel.setState(switchId, state = null)
        if (manifest == null) {
            viewModel.showStringMessage(resId = R.string.uc_error_article_not_found, severity = AlertSeverity.Warning)
            // Show the placeholder state briefly, then clear it unless something replaced it meanwhile.
            viewModel.scope.launch {
                viewModel.setState(switchId, ContentLambda.placeholder)
                delay(3000L)
                if (viewModel.runningStates.value[switchId] == ContentLambda.placeholder) {
                    viewModel.setState(switchId, state = null)
                }
            }
            return
        }
        // Reached only when a manifest was found; the placeholder path returns early above.
        viewModel.markShown(trigger = manifest, type = type)
    }
}
