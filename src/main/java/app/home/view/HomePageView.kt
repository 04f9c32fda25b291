/*
 * Hosts the home screen: a Scaffold with a top bar, the width-dependent home content, and an
 * optional cover dialog. It observes the view model's LiveData streams as Compose State and passes
 * them, unread, to HomePageContent, which picks the layout. A one-time effect starts the page's
 * background work, and a saved flag controls the dialog.
 */
package app.home.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.theme.AppTheme
import app.evrero.QuaratorViewModel
import windowsize.AppWindowSize

@Composable
fun HomePageView(
    windowSize: AppWindowSize,
    viewModel: QuaratorViewModel = viewModel(),
    valreVikWidgetPrimaryActionTitle: String,
    onClickSearch: () -> Unit,
    onClickSettings: () -> Unit,
    onClickSettingsToMyValreVik: () -> Unit,
    onClickSettingsConfirmEmail: () -> Unit,
    onClickValreVikWidgetPrimaryAction: () -> Unit,
    onClickOpenObjectPage: (NebulaItem) -> Unit
) {
    // Each observeAsState value is the initial State until the LiveData emits; it is passed on
    // unread to the HomePageContent parameter named below (for example, header feeds isConnected
    // and subtitle feeds isLoading).
    val header = viewModel.header.observeAsState(false)
    val subtitle = viewModel.subtitle.observeAsState(false)
    viewModel.isPending.observeAsState(false)
    val observerLabel = viewModel.observerLabel.observeAsState("???")
    val locationText = viewModel.locationText.observeAsState("???")
    val progress = viewModel.progress.observeAsState(0)
    val maxProgress = viewModel.maxProgress.observeAsState(100)
    // The default here is an Int constant, and it reaches batteryLevel until visibleLocationText
    // first emits.
    val visibleLocationText = viewModel.visibleLocationText.observeAsState(2131231551)
    val loading = viewModel.loading.observeAsState(true)
    val menuSections = viewModel.menuSections.observeAsState(ArrayList())
    // The null default means vehicleState starts empty.
    val cityName = viewModel.cityName.observeAsState(null)
    val hasLocation = viewModel.hasLocation.observeAsState(false)
    // rememberSaveable keeps the dialog's open state across configuration changes and saved-state
    // restoration.
    var isTelescopeCoverDisplayed by rememberSaveable { mutableStateOf(false) }
    // The constant null key means the effect starts once when this view enters composition and is
    // not restarted on recomposition.
    LaunchedEffect(null) {
        HomePageEffect(viewModel)
    }

    val refreshHandling = { viewModel.refresh() }

    // The container colour is transparent, so whatever sits behind the Scaffold shows through.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            HomeTopBar(
                onClickSearch,
                onClickSettings,
                { isTelescopeCoverDisplayed = !isTelescopeCoverDisplayed }
            )
        },
        containerColor = AppTheme.currentColorScheme.transparent
    ) { contentPadding ->
        HomePageContent(
            windowSize = windowSize,
            contentPadding = contentPadding,
            onClickSearch = onClickSearch,
            refreshHandling = refreshHandling,
            onClickSettingsToMyValreVik = onClickSettingsToMyValreVik,
            onClickSettingsConfirmEmail = onClickSettingsConfirmEmail,
            onClickValreVikWidgetPrimaryAction = onClickValreVikWidgetPrimaryAction,
            primaryActionTitle = valreVikWidgetPrimaryActionTitle,
            onClickOpenObjectPage = onClickOpenObjectPage,
            isConnected = header,
            isLoading = subtitle,
            subtitle = locationText,
            primaryTitle = observerLabel,
            batteryLevel = visibleLocationText,
            chargeLimit = progress,
            chargingPower = maxProgress,
            isCharging = loading,
            vehicleState = cityName,
            items = menuSections,
            isEmailConfirmed = hasLocation,
        )()
    }

    // The dialog exists only while the flag is true; both the dismiss request and the content's
    // own close callback clear it.
    if (isTelescopeCoverDisplayed) {
        // Turning off the platform default width lets the dialog content size itself, for example
        // to span the full screen width.
        val properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
        Dialog(
            onDismissRequest = { isTelescopeCoverDisplayed = false },
            content = { TelescopeCoverDialogContent { isTelescopeCoverDisplayed = false } },
            properties = properties,
        )
    }
}
