/*
 * Builds the profile gallery screen from a GalleryViewModel. The top bar gets the selection state,
 * the selected ids and the click callbacks, and the body gets the view model, the scaffold padding
 * and the image click handler. Scroll events from the body reach the top bar through a nested
 * scroll connection, so the bar can collapse while the grid scrolls.
 */
package app.gallery2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gallery3.GalleryViewModel
import app.ui.theme.UniTheme

@Composable
fun UserProfilePage(
    viewModel: GalleryViewModel = viewModel(),
    openImagePreview: (url: String) -> Unit,
    onClickDelete: () -> Unit,
    onClickSearch: () -> Unit,
    onClickSettings: () -> Unit,
) {
    val selecting = viewModel.selecting
    // Starts as an empty list until the LiveData emits, so readers see zero selected ids at first;
    // each later emission recomposes them.
    val selectedImageIds = viewModel.selectedLiveData.observeAsState(emptyList())
    val pendingState = viewModel.pendingState
    // The grid state is remembered here, above the scaffold content, so the scroll position
    // survives recompositions of the body.
    val gridState = rememberLazyGridState()
    // With enterAlways, the bar hides as the content scrolls up and comes back on any downward
    // scroll.
    val topBarScrollBehaviour = TopAppBarDefaults.enterAlwaysScrollBehavior(
        state = rememberTopAppBarState(),
    )
    // The innerPadding handed to the content covers the space taken by the top bar, and it is
    // passed on as structure.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(
                connection = topBarScrollBehaviour.nestedScrollConnection
            ),
        topBar = { UserProfileTopBar(
            topAppBarScrollBehaviour = topBarScrollBehaviour,
            selecting = selecting,
            selectedImageIds = selectedImageIds.value,
            viewModel = viewModel,

            onClickSearch = onClickSearch,
            onClickDelete = onClickDelete,
            onClickSettings = onClickSettings,
            pendingState = pendingState,
        )},
        containerColor = UniTheme.currentColorScheme().background(),
        content = { innerPadding -> ScreenContent(
            viewModel = viewModel,
            structure = innerPadding,
            onClickImage = openImagePreview,
            state = gridState,
        )},
    )
}
