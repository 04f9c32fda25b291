package app.uni.models

/**
 * The moments that show a contextual article: [id] names its document under
 * `contextual_articles/`, [screen] is the home sheet it is shown on unless the article names one.
 */
enum class ContextualArticle(val id: String, val label: String, val screen: HomeSheetKind) {
    GENERAL("general", "General", HomeSheetKind.Home),
    DEMO("demo", "Demo", HomeSheetKind.Home),
    Connected("connected", "Connected", HomeSheetKind.Home),
    FirstTelescopeConnection("first_telescope_connection", "First telescope connection", HomeSheetKind.Home),
    FirstObservation("first_observation", "First observation", HomeSheetKind.Observation),
    FirstGallery("first_gallery", "First gallery", HomeSheetKind.Gallery),
    EnvisionConnectionSuccess("envision_connection_success", "Envision connection success", HomeSheetKind.AddDeviceSuccess),
    EnvisionConnectionFailure("envision_connection_failure", "Envision connection failure", HomeSheetKind.AddDeviceSuccess);

    companion object {
        val all: List<ContextualArticle> get() = entries

        val allArticles: List<ContextualArticle> get() = entries
    }
}
