/*
 * Resolves one dependency from the Koin root scope, picked by an integer id fixed at construction,
 * and hands it out through the no-argument function interface. Nothing is cached here. Each invoke
 * calls KoinLocator.current() and asks the root scope again, so whether the same object comes back
 * depends on how Koin defines that type. Several ids map to the same type, and callers rely on
 * this mapping from ids to types.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.settings

import android.content.Context
import app.catalog.CatalogStore
import app.database.GalleryDataStore
import app.devices.DevicesStateStore
import app.filters.FiltersDatasource
import app.firmware.FirmwareReleaseStore
import app.location3.AppStateStore
import app.location3.UserContextStore
import app.navigation.SceneCoordinator
import app.observation3.ObservationStore
import app.rentaria.ModuleContainer
import app.settings2.SettingsStore
import app.quarator.LanguagePreference
import app.quarator.StarColorLoader
import app.storage3.UserPreferencesStore
import app.tour2.ArticleAudioPlayer
import app.tour2.ContextualArticleStore
import app.tour2.WhatsNewStore
import app.AppInfo as KoinLocator

// The owner argument is accepted but not used.
class KoinResolver(
    @Suppress("UNUSED_PARAMETER") owner: Any?,
    val id: Int,
) : () -> Any? {
    /**
     * Every branch passes a null qualifier, so only the unqualified definition of each type is
     * looked up; if Koin has no such definition the lookup throws rather than returning null. The
     * result is typed Any?, so callers cast it to the type their id maps to.
     */
    override fun invoke(): Any? =
        when (id) {
            0 -> KoinLocator.current().scopeRegistry.rootScope.get(SettingsStore::class, null)
            1 -> KoinLocator.current().scopeRegistry.rootScope.get(LanguagePreference::class, null)
            2 -> KoinLocator.current().scopeRegistry.rootScope.get(StarColorLoader::class, null)
            3 -> KoinLocator.current().scopeRegistry.rootScope.get(DevicesStateStore::class, null)
            // Ids 3, 4, 5 and 20 all resolve DevicesStateStore, so retargeting one of them leaves
            // the others on the old type.
            4 -> KoinLocator.current().scopeRegistry.rootScope.get(DevicesStateStore::class, null)
            5 -> KoinLocator.current().scopeRegistry.rootScope.get(DevicesStateStore::class, null)
            6 -> KoinLocator.current().scopeRegistry.rootScope.get(ContextualArticleStore::class, null)
            7 -> KoinLocator.current().scopeRegistry.rootScope.get(FiltersDatasource::class, null)
            8 -> KoinLocator.current().scopeRegistry.rootScope.get(CatalogStore::class, null)
            9 -> KoinLocator.current().scopeRegistry.rootScope.get(ObservationStore::class, null)
            10 -> KoinLocator.current().scopeRegistry.rootScope.get(GalleryDataStore::class, null)
            11 -> KoinLocator.current().scopeRegistry.rootScope.get(FiltersDatasource::class, null)
            12 -> KoinLocator.current().scopeRegistry.rootScope.get(SceneCoordinator::class, null)
            13 -> KoinLocator.current().scopeRegistry.rootScope.get(AppStateStore::class, null)
            14 -> KoinLocator.current().scopeRegistry.rootScope.get(ModuleContainer::class, null)
            15 -> KoinLocator.current().scopeRegistry.rootScope.get(SceneCoordinator::class, null)
            16 -> KoinLocator.current().scopeRegistry.rootScope.get(UserContextStore::class, null)
            17 -> KoinLocator.current().scopeRegistry.rootScope.get(GalleryDataStore::class, null)
            18 -> KoinLocator.current().scopeRegistry.rootScope.get(ObservationStore::class, null)
            // Id 19 is the only branch that returns the Android Context registered in Koin rather
            // than an app store.
            19 -> KoinLocator.current().scopeRegistry.rootScope.get(Context::class, null)
            20 -> KoinLocator.current().scopeRegistry.rootScope.get(DevicesStateStore::class, null)
            21 -> KoinLocator.current().scopeRegistry.rootScope.get(SceneCoordinator::class, null)
            22 -> KoinLocator.current().scopeRegistry.rootScope.get(LanguagePreference::class, null)
            23 -> KoinLocator.current().scopeRegistry.rootScope.get(FiltersDatasource::class, null)
            24 -> KoinLocator.current().scopeRegistry.rootScope.get(UserPreferencesStore::class, null)
            25 -> KoinLocator.current().scopeRegistry.rootScope.get(WhatsNewStore::class, null)
            26 -> KoinLocator.current().scopeRegistry.rootScope.get(ArticleAudioPlayer::class, null)
            27 -> KoinLocator.current().scopeRegistry.rootScope.get(AppStateStore::class, null)
            // Ids 0 to 28 are listed. The else branch below turns any other id, negatives
            // included, into a CatalogStore lookup, the same as id 8, so an unlisted id returns a
            // store instead of throwing.
            28 -> KoinLocator.current().scopeRegistry.rootScope.get(FirmwareReleaseStore::class, null)
            else -> KoinLocator.current().scopeRegistry.rootScope.get(CatalogStore::class, null)
        }
}
