package app.quarator.bridge

/**
 * The catalog side of the sky scene as SceneCoordinator.loadScene drives it
 * (app.quarator.catalog.UniCatalogBridge): load the catalog for a label language, send it to the
 * renderer again, and the error of a failed load.
 */
interface CatalogBridge {
    val lastError: String?

    suspend fun initialize(language: String): Boolean

    fun reloadAndSendToRenderer()
}
