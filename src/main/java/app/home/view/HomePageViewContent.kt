/*
 * Builds the padded body of the home page as a callable object that receives the caller's inner
 * padding and fills a parallaxScrollview with HomePageContent. It holds the navigation callbacks
 * and the State holders for loading, items, errors, sections, filters, search and scrolling. It
 * forwards all of them unread, together with the padding, so reading those values and recomposing
 * on them happen downstream.
 */
package app.home.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import app.constellation.parallaxScrollview
import app.onboarding2.UniWindowSize

internal class HomePageViewContent(
    private val navigator: UniWindowSize,
    private val onSearch: () -> Unit,
    private val onSettings: () -> Unit,
    private val onProfile: () -> Unit,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val sectionTitle: String,
    private val onClickItem: (Nothing?) -> Unit,
    private val loading: State<Boolean?>,
    private val items: State<Any?>,
    private val error: State<String?>,
    private val featured: State<Any?>,
    private val sections: State<ArrayList<Any?>?>,
    private val favorites: State<Any?>,
    private val recent: State<ArrayList<Any?>?>,
    private val selectedFilter: State<Any?>,
    private val searchQuery: State<String?>,
    private val isRefreshing: State<Boolean?>,
    private val scrollState: State<ScrollState?>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(
        innerPadding: PaddingValues,
        composer: Composer,
        int: Int,
    ) {
        var `$dirty` = int
        // Padding is compared only when the caller set neither the 2 nor the 4 flag: starting from
        // flags 0, a changed padding adds 4 and an unchanged one adds 2.
        if ((`$dirty` and 6) == 0) {
            `$dirty` = `$dirty` or if (composer.changed(innerPadding)) 4 else 2
        }
        // The body may be skipped only when the masked flags equal 18, i.e. padding unchanged (2)
        // plus 16; flags 20 mask to 16 and force a rerun.
        if (composer.shouldExecute((`$dirty` and 0x13) != 18, `$dirty` and 1)) {
            if (isTraceInProgress()) traceEventStart(1781248053, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageView.<anonymous> (HomePageView.kt:130)")
            // The content block is constructed anew from the current padding on each run, so new
            // insets reach HomePageContent.
            parallaxScrollview(
                modifier = null,
                content = rememberComposableLambda(
                    key = -1587205810,
                    tracked = true,
                    block = HomePageContent(navigator, innerPadding, onSearch, onSettings, onProfile, onBack, onRefresh, sectionTitle, onClickItem, loading, items, error, featured, sections, favorites, recent, selectedFilter, searchQuery, isRefreshing, scrollState),
                    composer = composer,
                    changed = 54),
                composer = composer,
                changed = 48)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
