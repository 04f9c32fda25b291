package app.navigation

import app.di.KoinContext
import app.AppInfo
import app.quarator.LanguagePreference
import app.quarator.StarColorLoader
import app.quarator.DsoSizeCache
import app.quarator.catalog.DeviceScopeHolder
import app.quarator.catalog.CatalogStore
import app.quarator.catalog.CatalogLoader
import app.rentaria.ModuleContainer

// Resolves one of the scene's injected services from the DI container, chosen by index.
internal class ServiceProvider(
    @Suppress("UNUSED_PARAMETER") s: SceneCoordinator,
    private val index: Int,
) : () -> Any? {
    /**
     * Indices 0 to 5 pick a fixed service; any other index, negatives included, resolves
     * StarColorLoader. Each call resolves again, and the container cast throws if it is not a
     * KoinContext.
     */
    override fun invoke(): Any? = when (index) {
        0 -> (AppInfo.instance().container as KoinContext).rootScope.get(ModuleContainer::class, null)
        1 -> (AppInfo.instance().container as KoinContext).rootScope.get(LanguagePreference::class, null)
        2 -> (AppInfo.instance().container as KoinContext).rootScope.get(CatalogStore::class, null)
        3 -> (AppInfo.instance().container as KoinContext).rootScope.get(DeviceScopeHolder::class, null)
        4 -> (AppInfo.instance().container as KoinContext).rootScope.get(CatalogLoader::class, null)
        5 -> (AppInfo.instance().container as KoinContext).rootScope.get(DsoSizeCache::class, null)
        else -> (AppInfo.instance().container as KoinContext).rootScope.get(StarColorLoader::class, null)
    }
}
