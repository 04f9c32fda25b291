/*
 * Keeps a GuidedTourSession's stops in step with the article view model. run looks up that model
 * from the global Koin container and calls updateStops on every emission of articleShownFlow. It
 * stays suspended for as long as that flow keeps being collected.
 */
package app.tour2

import org.koin.core.context.GlobalContext

class ToursFlowCollector(private val owner: GuidedTourSession) {
    suspend fun run() {
        // Throws IllegalStateException when run is called before Koin has been started.
        val koinApp = GlobalContext.getKoinApplicationOrNull() ?: error("KoinApplication has not been started")
        val articleModel = koinApp.koin.get<ArticleViewModel>()
        articleModel.articleShownFlow.collect {
            owner.updateStops()
        }
    }
}
