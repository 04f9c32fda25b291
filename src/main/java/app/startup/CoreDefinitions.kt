/*
 * Turns an integer index into one constructed dependency, acting as a factory function that a
 * container can call with a module and a parameter holder. The index is fixed when the instance is
 * created and picks one of 29 numbered constructors, or TerrainSupport(0) for any other index.
 * Each constructor argument comes from the module: either its context, or a module.get() call
 * whose type is inferred from the parameter it fills. Those types must therefore be resolvable
 * from the module when invoke runs.
 */
package app.startup

import android.app.Application
import app.auth.AccountRepository
import app.cards.CardUriRepository
import app.catalog.CatalogStore
import app.coroutine.WatchLaterStore
import app.database.GalleryDataStore
import app.database.GallerySearchStore
import app.database.PictureStore
import app.database.SearchUiState
import app.download.DownloadClient
import app.download.StorageUploader
import app.download.resume.ResumeInfoStore
import app.events.UniEventManager
import app.favorites.FavoritesStore
import app.filters.FiltersDatasource
import app.di.ParamsHolder
import app.location3.LifecycleStore
import app.location3.NetworkStore
import app.objectstore.ObjectStore
import app.objectstore.ObserveActionManager
import onboarding2.OnboardingStore
import app.rentaria.ModuleContainer
import app.pip.PipController
import app.pip.PipViewModel
import app.quarator.catalog.TerrainSupport
import app.science.UniScienceStore
import app.settings.state.ObservationSettingsState
import devicesync.DevicesSyncStore
import favorites.sync.FavoritePendingQueue
import dalviVex.store.DownloadStore
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter

/**
 * Each instance covers a single registration. For example, CoreDefinitions(17) always yields a
 * CatalogStore built from the module's context and one resolved dependency.
 */
class CoreDefinitions(private val index: Int) : Function2<Any, Any, Any> {

    // Builds the dependency registered under [index], resolving its arguments from the module.
    override fun invoke(p1: Any, p2: Any): Any {
        // Both arguments are typed Any to satisfy Function2. A caller that passes anything other
        // than a Module and a ParamsHolder gets a ClassCastException at these casts, before any
        // dependency is built.
        val module = p1 as Module
        val params = p2 as ParamsHolder

        return when (index) {
            0 -> ObjectStore(module.getContext())
            1 -> ObserveActionManager()
            2 -> DownloadClient()
            3 -> StorageUploader()
            4 -> PipController(module.get())
            5 -> ResumeInfoStore(module.getContext())
            6 -> DownloadStore(module.getContext(), module.get(), module.get())
            7 -> LifecycleStore()
            8 -> AccountRepository()
            // The context is cast to Application, so this entry throws ClassCastException if the
            // module's context is any other kind of Context.
            9 -> UniScienceStore(
                module.getContext() as Application,
                module.get()
            )
            10 -> ObservationSettingsState(module.get())
            11 -> FirestoreJsonConverter()
            12 -> UniFirestoreRouter(module.get())
            13 -> DevicesSyncStore(
                module.get(),
                module.get()
            )
            14 -> FavoritePendingQueue(
                module.getContext()
            )
            15 -> PipViewModel(module.get())
            16 -> FavoritesStore(
                module.get(),
                module.get(),
                module.get()
            )
            17 -> CatalogStore (
                module.getContext(),
                module.get()
            )
            18 -> FiltersDatasource (
                module.getContext(),
                module.get(),
                module.get()
            )
            19 -> NetworkStore(module.getContext())
            20 -> WatchLaterStore(module.get())
            21 -> OnboardingStore(
                module.get(),
                module.get(),
                module.get(),
                module.get()
            )
            22 -> PictureStore()
            23 -> GalleryDataStore(
                module.getContext(),
                module.get()
            )
            24 -> GallerySearchStore(
                module.get(),
                module.get()
            )
            25 -> SearchUiState()
            26 -> UniEventManager(module.get())
            27 -> CardUriRepository(module.get())
            28 -> ModuleContainer(
                module.getContext()
            )
            else -> {
                // This branch is reached for any index outside 0 through 28, negatives included.
                // The context is fetched, but the returned object is always the fixed
                // TerrainSupport(0).
                module.getContext()
                TerrainSupport(0)
            }
        }
    }
}
