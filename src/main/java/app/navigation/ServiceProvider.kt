package app.navigation

import org.koin.core.context.GlobalContext
import app.quarator.LanguagePreference
import app.quarator.StarColorLoader
import app.quarator.DsoSizeCache
import app.quarator.catalog.DeviceScopeHolder
import app.catalog.CatalogStore
import app.quarator.catalog.CatalogLoader
import app.rentaria.ModuleContainer

// Resolves one of the scene's injected services from the DI container, chosen by index.
internal class ServiceProvider(
    @Suppress("UNUSED_PARAMETER") s: SceneCoordinator,
    private val index: Int,
) : () -> Any? {
    /**
     * Indices 0 to 5 pick a fixed service; any other index, negatives included, resolves
     * StarColorLoader. Each call resolves again, and an unregistered service throws.
     */
    override fun invoke(): Any? = when (index) {
        0 -> GlobalContext.get().get<Any>(ModuleContainer::class, null)
        1 -> GlobalContext.get().get<Any>(LanguagePreference::class, null)
        2 -> GlobalContext.get().get<Any>(CatalogStore::class, null)
        3 -> GlobalContext.get().get<Any>(DeviceScopeHolder::class, null)
        4 -> GlobalContext.get().get<Any>(CatalogLoader::class, null)
        5 -> GlobalContext.get().get<Any>(DsoSizeCache::class, null)
        else -> GlobalContext.get().get<Any>(StarColorLoader::class, null)
    }
}
