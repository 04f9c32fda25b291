/*
 * Holds shared screen state, sheet states, view models and callbacks, and when invoked on a
 * NavGraphBuilder registers four composable destinations under the routes Home, Catalog, Science
 * and User. Each destination passes a subset of the held values to its screen composable, so
 * several screens read and write the same MutableState and ModalBottomSheetState instances.
 * tabState, cartState and queryState go to all four screens; listState and sheetState go to Home
 * and Catalog, and userState and userSheetState go to Catalog and User. Navigation must use these
 * exact route strings to reach the destinations.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.onboarding2.LaunchViewModel
import app.onboarding2.UniWindowSize
import app.viewmodel.ExploreViewModel
import app.viewmodel.ModeViewModel
import app.viewmodel.TargetSelectionViewModel
import app.gallery3.GalleryViewModel
import app.gallery3.PhotoViewerViewModel
import app.ui.composables.WhatsNewSheetRoute
import app.ui.compose2.ComposeContentLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Registers the main navigation destinations.
 */
class NavGraphSetup(
    val appState: UniWindowSize,
    val title: String,
    val queryState: MutableState<*>,
    val tabState: MutableState<*>,
    val cartState: MutableState<*>,
    val filterState: MutableState<*>,
    val onBack: () -> Unit,
    val listState: MutableState<*>,
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState,
    val catalogConfig: ExploreViewModel,
    val sciencePanel: TargetSelectionViewModel,
    val userState: MutableState<*>,
    val userSheetState: ModalBottomSheetState,
    val scienceConfig: ModeViewModel,
    val scienceBundle: LaunchViewModel,
    val onScience: () -> Unit,
    val userRoute: GalleryViewModel,
    val userName: MutableState<*>,
    val userData: PhotoViewerViewModel,
) : (NavGraphBuilder) -> Unit {
    /**
     * Implementing (NavGraphBuilder) -> Unit lets an instance serve as the graph-building lambda
     * of a NavHost. This call only declares the routes; each composable body runs later, when that
     * route is shown, and reads the captured properties then. Arguments are passed by position, so
     * their order must match each screen's parameter list.
     */
    override operator fun invoke(builder: NavGraphBuilder) {
        // Home
        builder.composable("Home") {
            // Render home
            WhatsNewSheetRoute(
                appState,
                title,
                queryState,
                tabState,
                cartState,
                filterState,
                onBack,
                listState,
                scope,
                sheetState,
            )
        }
        // Catalog
        builder.composable("Catalog") {
            // Render catalog
            ComposableDestinationA(
                catalogConfig,
                sciencePanel,
                userState,
                scope,
                userSheetState,
                listState,
                sheetState,
                tabState,
                cartState,
                scienceConfig,
                queryState,
            )
        }
        // Science
        builder.composable("Science") {
            // Render science
            ComposeContentLambda(
                appState,
                scienceBundle,
                onScience,
                tabState,
                cartState,
                queryState,
            )
        }
        // User
        builder.composable("User") {
            // Render user
            ComposableDestinationB(
                userRoute,
                userName,
                userData,
                userState,
                scope,
                userSheetState,
                queryState,
                tabState,
                cartState,
            )
        }
    }
}
