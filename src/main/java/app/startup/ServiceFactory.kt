/*
 * Acts as one two-argument function whose branch is fixed by the index given at construction.
 * Indexes 0 to 9 treat the receiver as a ViewModelKey, resolve dependencies by class through its
 * get and AppContext.get, and return a new object, ignoring the second argument. Higher indexes
 * cast both arguments to the types each branch names and pass them on, so a mismatched pair throws
 * ClassCastException.
 */
package app.startup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.carousel.CarouselPagerState
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import app.catalog2.CatalogReleaseStore
import app.firmware.FirmwareReleaseStore
import app.firmware.FirmwareUpdateStore
import command.CommandService
import app.support.SupportManager
import app.storage3.RecentSearchManager
import app.download.StorageUploader
import app.location2.LocationManagerFactory
import app.envision.stream.BraneLixOverrides
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.ReleaseConfigStore
import app.lifecycle.LifecycleRefreshManager
import app.location3.LocationStore
import app.devices.DevicesStateStore
import dalviVex.store.DownloadStore
import app.di.ViewModelKey
import mivelor.AppContext
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter

/**
 * Two-argument function whose behaviour is selected by [index]: the first
 * cases build singletons from the given scope, the rest delegate to Compose
 * saver and span helpers.
 */
class ServiceFactory(val index: Int) : Function2<Any, Any, Any> {
    /**
     * Nothing checks index at construction: any value outside 0 to 28, for example 40 or -1,
     * silently takes the List branch. There, List<*> is an erased check, so only the outer type is
     * verified.
     */
    override fun invoke(
        receiver: Any,
        args: Any,
    ): Any =
        when (index) {
            // The cast in the first argument smart-casts receiver for the arguments after it,
            // which Kotlin evaluates left to right, so the cast must stay in the first argument of
            // each such branch.
            0 -> CatalogReleaseStore(AppContext.get(receiver as ViewModelKey), receiver.get(UniFirestoreRouter::class, null))
            1 -> FirmwareReleaseStore(AppContext.get(receiver as ViewModelKey), receiver.get(UniFirestoreRouter::class, null))
            // Unlike the neighbouring stores, this branch takes no AppContext: only the download
            // store and the command service resolved from the receiver.
            2 -> FirmwareUpdateStore((receiver as ViewModelKey).get(DownloadStore::class, null), receiver.get(CommandService::class, null))
            3 -> ReleaseConfigStore((receiver as ViewModelKey).get(UniFirestoreRouter::class, null))
            4 -> EnvisionManifestStore(AppContext.get(receiver as ViewModelKey))
            // Resolves ReleaseConfigStore, EnvisionManifestStore and BraneLixOverrides, the types
            // that branches 3, 4 and 7 construct, plus the download and device state stores.
            // AppContext.get relies on the smart cast made in the first argument.
            5 -> EnvisionUpdateController(
                (receiver as ViewModelKey).get(DownloadStore::class, null),
                receiver.get(DevicesStateStore::class, null),
                receiver.get(ReleaseConfigStore::class, null),
                receiver.get(EnvisionManifestStore::class, null),
                receiver.get(BraneLixOverrides::class, null),
                AppContext.get(receiver),
            )
            6 -> RecentSearchManager(AppContext.get(receiver as ViewModelKey))
            7 -> BraneLixOverrides(AppContext.get(receiver as ViewModelKey))
            8 -> SupportManager(
                AppContext.get(receiver as ViewModelKey),
                receiver.get(UniFirestoreRouter::class, null),
                receiver.get(StorageUploader::class, null),
            )
            // Needs no AppContext; it is wired only from the location store and the lifecycle
            // refresh manager.
            9 -> LocationManagerFactory(
                (receiver as ViewModelKey).get(LocationStore::class, null),
                receiver.get(LifecycleRefreshManager::class, null),
            )
            // From here on the receiver is a SaverScope and args is a value of the named type;
            // each branch passes both on unchanged and returns whatever the called function
            // returns.
            10 -> LazyListState.c(receiver as SaverScope, args as LazyListState)
            11 -> LazyListState.Companion.c(receiver as SaverScope, args as LazyListState)
            12 -> LazyListState.Companion.a(receiver as SaverScope, args as LazyListState)
            // This is the only branch with a span scope receiver and a boxed Int argument; for
            // example, ServiceFactory(13).invoke(scope, 3) passes scope and 3.
            13 -> LazyGridIntervalContent.e(receiver as LazyGridItemSpanScope, (args as Int))
            14 -> LazyGridState.b(receiver as SaverScope, args as LazyGridState)
            15 -> LazyGridState.Companion.b(receiver as SaverScope, args as LazyGridState)
            16 -> LazyGridState.Companion.a(receiver as SaverScope, args as LazyGridState)
            17 -> LazyStaggeredGridState.a(receiver as SaverScope, args as LazyStaggeredGridState)
            18 -> SelectionRegistrarImpl.a(receiver as SaverScope, args as SelectionRegistrarImpl)
            19 -> CarouselPagerState.f(receiver as SaverScope, args as CarouselPagerState)
            20 -> CarouselState.c(receiver as SaverScope, args as CarouselState)
            21 -> PullToRefreshStateImpl.a(receiver as SaverScope, args as PullToRefreshStateImpl)
            22 -> SaversKt.l(receiver as SaverScope, args as AnnotatedString)
            23 -> SaversKt.p(receiver as SaverScope, args as TextDecoration)
            24 -> SaversKt.Q(receiver as SaverScope, args as TextGeometricTransform)
            25 -> SaversKt.J(receiver as SaverScope, args as TextIndent)
            26 -> SaversKt.g(receiver as SaverScope, args as FontWeight)
            27 -> SaversKt.A(receiver as SaverScope, args as LinkAnnotation.Url)
            28 -> SaversKt.B(receiver as SaverScope, args as BaselineShift)
            else -> SaversKt.c(receiver as SaverScope, args as List<*>)
        }
}
