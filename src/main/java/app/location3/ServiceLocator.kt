/*
 * Each getter resolves from the global Koin container the singleton of its declared return type,
 * whatever the getter is named; for example, getSkyWindowStore yields the UserContextStore. The
 * owner argument is never read.
 */
package app.location3

import app.navigation.SceneCoordinator
import app.catalog.CatalogStore
import app.di.KoinHolder
import app.evlavan.QuaratorSettingsStore
import app.quarator.catalog.TerrainBridge
import app.quarator.catalog.UniCatalogBridge
import app.rentaria.ModuleContainer

/** The Koin singletons that AppStateStore builds its lazy stores from, by the names its lines call. */
internal object ServiceLocator {
    /**
     * Koin's get() finds the definition by the inferred type CatalogStore and fails if none is
     * declared.
     */
    fun getCatalogStore(owner: AppStateStore): CatalogStore = KoinHolder.koin().get()
    fun getSkyWindowStore(owner: AppStateStore): UserContextStore = KoinHolder.koin().get()
    /**
     * Resolves ModuleContainer, not UserContextStore.
     */
    fun getUserContextStore(owner: AppStateStore): ModuleContainer = KoinHolder.koin().get()
    fun getRendererStore(owner: AppStateStore): UniCatalogBridge = KoinHolder.koin().get()
    fun getQuaratorStore(owner: AppStateStore): TerrainBridge = KoinHolder.koin().get()
    fun getSkyDataUpdater(owner: AppStateStore): QuaratorSettingsStore = KoinHolder.koin().get()
    fun getSceneCoordinator(owner: AppStateStore): SceneCoordinator = KoinHolder.koin().get()
}
