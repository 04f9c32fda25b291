/*
 * Turns the pager's current page index into a flow and hands each value to a PageChangeCollector
 * that writes into the state holders given here.
 */
package app.gallery

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.astro.UniStaticObjectData as StaticObjectData
import app.catalog.CatalogStore
import app.database.GalleryDataStore
import app.database.PictureStore
import app.media.PictureFileInfo
import app.media.PictureMetadata

class PagerObserver(
    val pagerState: PagerState,
    val pages: List<PictureFileInfo>,
    val currentPage: MutableState<PictureFileInfo?>,
    val isLoading: MutableState<Boolean>,
    val hasNext: MutableState<Boolean>,
    val cacheRepository: GalleryDataStore,
    val pageInfo: MutableState<PictureMetadata?>,
    val fetcher: CatalogStore,
    val pageSize: MutableState<StaticObjectData?>,
    val deleteRepository: PictureStore,
    val isCached: MutableState<Boolean>
) {
    suspend fun observe() {
        // snapshotFlow emits the current index when collection starts and again only when it
        // changes; values are handled one at a time, so a new page waits for the previous
        // collectPage to finish, and observe suspends until its coroutine is cancelled.
        snapshotFlow { pagerState.currentPage }.collect(
            PageChangeCollector(
                pages,
                currentPage,
                isLoading,
                hasNext,
                cacheRepository,
                pageInfo,
                fetcher,
                pageSize,
                deleteRepository,
                isCached
            )
        )
    }
}
