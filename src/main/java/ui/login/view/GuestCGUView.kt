/*
 * Shows a guest terms screen: a scrolling body with an acceptance checkbox, a top bar and a bottom
 * login button, all inside a modal bottom sheet layout. GuestCGUView owns the scroll state and the
 * sheet state and passes the view model to Content and Footer. Both read the same isVisible
 * LiveData, so ticking the checkbox through toggleVisibility also enables the login button. The
 * scroll offset picks the app bar style, and the underlined link opens the bottom sheet.
 */
package ui.login.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account2.VisibilityViewModel
import app.observation.EnumLabels
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.utils.DeviceUtils
import app.widgets.AppBarState
import app.widgets.UniAppBar
import app.widgets.UniButtons
import app.widgets.UniCheckbox
import kotlinx.coroutines.launch

/**
 * Builds the top bar from a title string, a back arrow as the navigation slot, an empty actions
 * slot, the given bar state and the screen background colour.
 */
@Composable
private fun AppBar(
    appBarState: AppBarState,
    onBack: () -> Unit,
) {
    UniAppBar(
        "ID:login_gcu_title",
        {
            IconButton(onClick = onBack) {
                // A null contentDescription leaves the arrow without a spoken label for
                // accessibility services.
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        {},
        appBarState,
        UniTheme.currentColorScheme.background,
    )
}

@Composable
private fun Content(
    viewModel: VisibilityViewModel,
    onSeeFullVersion: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Roses are red, violets are blue, omae wa mou shindeiru ...",
            color = UniTheme.currentColorScheme.textPrimary,
            style = AppTypography.body
        )

        EnumLabels.addVerticalSpacer(gap = 24.dp, Modifier)

        // Tapping this link runs onSeeFullVersion, which in GuestCGUView launches the bottom
        // sheet's show.
        Text(
            modifier = Modifier.clickable { onSeeFullVersion() },
            text = "ID:login_gcu_see_full_version",
            color = UniTheme.currentColorScheme.link,
            style = AppTypography.body,
            textDecoration = TextDecoration.Underline,
        )

        EnumLabels.addVerticalSpacer(gap = 24.dp, Modifier)

        // observeAsState(false) yields false until the LiveData holds a value, so the box starts
        // unchecked.
        val acceptTerms by viewModel.isVisible.observeAsState(false)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The checkbox keeps no state of its own: a click calls toggleVisibility and the new
            // value comes back through isVisible.
            UniCheckbox(on = acceptTerms, onClicked = viewModel::toggleVisibility)
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = "ID:login_gcu_accept_TOU",
                color = UniTheme.currentColorScheme.textPrimary,
                style = AppTypography.body
            )
        }
    }
}

@Composable
private fun Footer(
    modifier: Modifier,
    viewModel: VisibilityViewModel,
    onLogin: () -> Unit,
) {
    // The footer fades from transparent at its top edge to black at its bottom, so body text
    // scrolled under it darkens rather than being cut off sharply.
    val gradient = Brush.verticalGradient(0.0f to Color.Transparent, 1.0f to Color.Black)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(brush = gradient)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // This is a second observer of the same LiveData Content uses, so both recompose when the
        // checkbox changes.
        val visible by viewModel.isVisible.observeAsState(false)
        UniButtons.Primary(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .run { if (DeviceUtils.isTablet()) width(328.dp) else fillMaxWidth() },
            enabled = visible,
            onClick = { if (viewModel.isVisible.value == true) onLogin() },
            text = "ID:login_gcu_log_in",
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GuestCGUView(
    viewModel: VisibilityViewModel = viewModel(),
    navigateToNextStep: () -> Unit,
    navigateBack:() ->Unit,


) {
    val scrollState = rememberScrollState()
    // Converts 15dp to pixels for the current screen; at a density of 2.0 this is 30px, so the bar
    // switches once the body has scrolled more than 30px.
    val visibilityThreshold = with(LocalDensity.current) { 15.dp.toPx() }
    // Reading scrollState.value here makes this function recompose as the user scrolls, keeping
    // the bar style in step.
    val isScrolled = scrollState.value > visibilityThreshold
    Box(
        modifier = Modifier
            .background(UniTheme.currentColorScheme.background)
            .fillMaxWidth()
            .fillMaxHeight()
    ){
        val scope = rememberCoroutineScope()
        // The sheet starts hidden and only the link or the back handler changes it.
        val state = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
        // While the sheet is shown, the back button hides it instead of leaving the screen.
        BackHandler(enabled = state.isVisible, onBack = { scope.launch { state.hide() } })
        ModalBottomSheetLayout(
            sheetContent = { Spacer(modifier = Modifier.height(1.dp)) },
            sheetState = state,
            sheetBackgroundColor = UniTheme.transparent,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(16.dp)
                ) {
                    // show and hide are suspend functions, so they run in the remembered coroutine
                    // scope rather than directly in the click handler.
                    Content(viewModel, onSeeFullVersion = { scope.launch { state.show() } })
                }

                AppBar(
                    appBarState = if (isScrolled) AppBarState.Scrolled else AppBarState.Default,
                    onBack = navigateBack,
                )

                Footer(Modifier.align(Alignment.BottomCenter), viewModel, onLogin = navigateToNextStep)
            }
        )
    }

}
