/*
 * Packs the arguments of six kinds of callback into one function object of two arguments, and the
 * `kind` field chooses which body a call runs. Kind 0 handles a tour choice: it clears a pending
 * state and then starts one of two tours, depending on the chosen device. The other kinds are
 * composable bodies: `invoke` forwards its two arguments as the composer and change flags to
 * `runContent`, which calls one of the private content functions. Those functions read their
 * inputs back out of the six slots by position and cast them, so each secondary constructor must
 * store its arguments in the slot order its content function expects.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import callbacks.StateCallback
import app.compose.ChartAxis
import app.compose.ChartLegend
import app.compose.ChartStyle
import app.ui.compose3.LabelStyle
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import format.TextConfig
import geo.GeoLocation
import app.tour2.GuidedTourSession
import app.home.StateUpdateAction
import kotlinx.coroutines.CoroutineScope
import location.MapLocationPicker
import modifiers.panelBackground
import app.valrevik.NotificationSettingsViewModel
import app.ui.text.RichTextView
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.settings.ui.NotificationPreferenceListener
import app.settings.ui.SettingsLocation
import app.settings.ui.SettingsSection
import app.settings.ui.SnackbarMessageHandler
import settings.TakeMasterScreen
import settings.settingsWifi
import app.pager.FilterStep
import app.pager.FilterStepAction
import app.pager.PagerClickHandler
import solar.SolarFilterButtons
import solar.SolarFilterPager
import app.ui.theme.AppTypography
import theme.currentColorScheme
import app.tour.ChoiceOutcome
import tour.TourChoice
import whatsnew.WhatsNewArticle
import widgets.AppButtons
import widgets.settingsItem

// Shared body for several two-argument callbacks; `kind` selects which one runs.
class UiLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    // Notification settings screen content
    constructor(
        configuration: ScreenConfiguration,
        viewModel: NotificationSettingsViewModel,
        c: MutableState<*>,
        e: MutableState<*>,
        f: MutableState<*>,
        j: MutableState<*>
    ) : this(configuration, c, viewModel, e, f, j, 3)

    // Solar filter screen content
    constructor(
        pagerState: PagerState,
        scope: CoroutineScope,
        onFinish: () -> Unit,
        progress: State<*>,
        step: MutableState<*>,
        onClose: () -> Unit
    ) : this(pagerState, step, scope, onFinish, progress, onClose, 4)

    // Location picker content
    constructor(
        latitude: MutableState<*>,
        location: State<*>,
        longitude: MutableState<*>,
        e: MutableState<*>,
        f: MutableState<*>,
        j: MutableState<*>
    ) : this(location, latitude, longitude, e, f, j, 5)

    // Settings navigation content
    constructor(
        onBack: () -> Unit,
        scope: CoroutineScope,
        onLocationBack: () -> Unit,
        section: MutableState<*>,
        wifiName: MutableState<*>,
        snackbarHostState: SnackbarHostState
    ) : this(onBack, section, scope, onLocationBack, wifiName, snackbarHostState, 2)

    /**
     * The meaning of p1 and p2 depends on the kind. For kind 0 they are a choice list and a
     * ChoiceOutcome. For every other kind they are a Composer and an Int of change flags. Every
     * branch reaches the same `return Unit`, so callers get no useful result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any kind outside 0 to 4, negative values included, reaches the else branch and shows the
        // location picker. The secondary constructors set 2, 3, 4 and 5, while kinds 0 and 1 come
        // only through the primary constructor.
        when (kind) {
            0 -> {
                // Clears the pending choice and starts the tour that matches the chosen device.
                val rawChoices = p1 as List<*>
                // Both casts run before the state in `second` is cleared, so an argument of the
                // wrong type throws while the pending choice is still set.
                val choice = p2 as ChoiceOutcome
                (second as MutableState<Any?>).value = null
                // The branch depends on the ordinal of the device enum on the choice in `first`,
                // so reordering that enum's constants changes which tour starts.
                val ordinal = (first as TourChoice).device.ordinal
                val session = third as GuidedTourSession
                val devices = fourth as DevicesStateStore
                val article = sixth as WhatsNewArticle
                when (ordinal) {
                    // Only this branch uses `fifth`, cast to EnvisionControlStore. Any ordinal
                    // above 1 throws NoWhenBranchMatchedException after the state has already been
                    // cleared.
                    0 -> startTourIfIdle(session, devices, fifth as EnvisionControlStore, article, rawChoices, choice)
                    1 -> startTelescopeTour(session, devices, article, rawChoices, choice)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The zero-argument @Composable lambda is called as a function of a Composer and an
            // Int, so p1 must be the current Composer and p2 an Int of change flags, or the casts
            // in runContent throw ClassCastException.
            1 -> runContent(p1, p2) { WhatsNewText() }
            2 -> runContent(p1, p2) { SettingsContent() }
            3 -> runContent(p1, p2) { NotificationSettingsContent() }
            4 -> runContent(p1, p2) { SolarFilterContent() }
            else -> runContent(p1, p2) { LocationPickerContent() }
        }
        return Unit
    }

    // Runs composable content with the composer and change flags this callback receives.
    @Suppress("UNCHECKED_CAST")
    private fun runContent(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }

    /**
     * Draws rich text at full width from the slots in primary-constructor order: the text in
     * `first`, then chart style, label style, axis and legend, with the text config in `sixth`.
     * The parameters in between are passed as null.
     */
    @Composable
    private fun WhatsNewText() {
        RichTextView(
            first as String,
            second as ChartStyle,
            third as LabelStyle,
            Modifier.fillMaxWidth(),
            fourth as ChartAxis,
            fifth as ChartLegend,
            null,
            null,
            null,
            null,
            sixth as TextConfig,
            null,
        )
    }

    /**
     * Shows one settings page, chosen by the ordinal of the section in `second`. The section is
     * read from a MutableState, so changing it recomposes this content and swaps the page. The
     * slots hold the back callback, section state, scope, location back callback, Wi-Fi name state
     * and snackbar host.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun SettingsContent() {
        val section = (second as MutableState<*>).value as SettingsSection
        val onBack = first as () -> Unit
        val scope = third as CoroutineScope
        val snackbarHostState = sixth as SnackbarHostState
        when (section.ordinal) {
            // The first section draws an empty box, so nothing visible appears.
            0 -> Box(modifier = Modifier) {}
            1 -> {
                // The Wi-Fi name is read only while this section is shown, and a non-String value
                // throws ClassCastException.
                val wifiName = (fifth as MutableState<*>).value as String
                // The handler is remembered per scope, so a new scope builds a new one. The two
                // handlers differ only in the last argument: 0 here and 1 below.
                val onMessage = remember(scope) { SnackbarMessageHandler(scope, snackbarHostState, 0) }
                settingsWifi(null, wifiName, onBack, onMessage)
            }
            2 -> {
                val onMessage = remember(scope) { SnackbarMessageHandler(scope, snackbarHostState, 1) }
                TakeMasterScreen(null, onMessage, onBack)
            }
            // Only this page uses `fourth`, the separate location back callback, instead of
            // onBack.
            3 -> SettingsLocation(null, fourth as () -> Unit)
            4 -> {
                // The last section is a fixed credits page whose only button returns through the
                // same onBack callback.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Developers:\nAlex M.\n\nDesigners:\nJordan K.\n\nSpecial thanks to the team:\nSam T.\nRobin L.\n",
                        modifier = Modifier.fillMaxWidth(),
                        color = currentColorScheme().textColor,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body
                    )
                    Spacer(Modifier.height(16.dp))
                    AppButtons.Primary(
                        modifier = Modifier.fillMaxWidth(),
                        text = "Good job guys! \ud83d\udc4f",
                        onClick = onBack,
                    )
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Lays out four notification toggles, each wired to the view model through a
     * NotificationPreferenceListener tagged 1 to 4. The notification constructor moves the view
     * model to `third` and the first state to `second`.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun NotificationSettingsContent() {
        val configuration = first as ScreenConfiguration
        val viewModel = third as NotificationSettingsViewModel
        val showNotificationDetails = second as MutableState<Boolean>
        val showSnoozeWheel = fourth as MutableState<Boolean>
        val showSweSheet = fifth as MutableState<Boolean>
        val showTuiSheet = sixth as MutableState<Boolean>

        // A size class of Medium or larger, Medium itself included, gets a width cap of
        // contentWidth and is centered. Smaller classes take the full width.
        Box(modifier = Modifier.fillMaxWidth()) {
            // Wider screens get a centered column of limited width.
            val scrollModifier = if (configuration.deviceType >= SizeClass.Medium) Modifier.widthIn(max = configuration.contentWidth).align(Alignment.Center) else Modifier
            // The width cap and centering come before verticalScroll, so the scrolling area itself
            // is narrowed. The horizontal padding added afterwards sits inside the scrolled
            // content.
            val finalScrollModifier = scrollModifier.verticalScroll(rememberScrollState(0))

            Column(modifier = finalScrollModifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top), horizontalAlignment = Alignment.Start) {

                val title1 = stringResource(2131887685)
                val desc1 = stringResource(2131887684)
                // Keying remember on viewModel keeps each listener across recompositions and
                // rebuilds it only when the view model changes.
                val onCheckedChange1 = remember(viewModel) { NotificationPreferenceListener(viewModel, 1) }
                // The first item passes true where the nested items pass the first state's value.
                // It therefore stays enabled at all times, and its own value gates the others.
                settingsItem(title1, desc1, true, showNotificationDetails.value, onCheckedChange1)

                // The remaining items are enabled only while the first one is on.
                Column(modifier = Modifier.padding(start = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top), horizontalAlignment = Alignment.Start) {

                    val title2 = stringResource(2131887703)
                    val desc2 = stringResource(2131887702)
                    val onCheckedChange2 = remember(viewModel) { NotificationPreferenceListener(viewModel, 2) }
                    // Each nested item shows its own state, taken from `fourth`, `fifth` and
                    // `sixth` in turn. While the first state is false, the item is disabled
                    // whatever its own value is.
                    settingsItem(title2, desc2, showNotificationDetails.value, showSnoozeWheel.value, onCheckedChange2)

                    val title3 = stringResource(2131887696)
                    val desc3 = stringResource(2131887695)
                    val onCheckedChange3 = remember(viewModel) { NotificationPreferenceListener(viewModel, 3) }
                    settingsItem(title3, desc3, showNotificationDetails.value, showSweSheet.value, onCheckedChange3)

                    val title4 = stringResource(2131887698)
                    val desc4 = stringResource(2131887697)
                    val onCheckedChange4 = remember(viewModel) { NotificationPreferenceListener(viewModel, 4) }
                    settingsItem(title4, desc4, showNotificationDetails.value, showTuiSheet.value, onCheckedChange4)
                }
            }
        }
    }

    /**
     * Stacks the filter pager, a bottom button panel and a top row with a close button in one box
     * padded for the status bar. The slots hold the pager state, step state, scope, finish
     * callback, progress state and close callback.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun SolarFilterContent() {
        Box(modifier = Modifier.statusBarsPadding(), contentAlignment = Alignment.TopCenter) {
            // The progress state may hold any Number, which is converted to Float here. Reading it
            // recomposes this box whenever progress changes.
            val progress = (fifth as State<Number>).value.toFloat()
            val stepState = second as MutableState<FilterStep>
            val pagerState = first as PagerState
            SolarFilterPager(pagerState, progress, stepState.value)

            // Aligning to BottomCenter overrides the box's TopCenter default. The navigation bar
            // inset comes after the panel background, so the background also covers the inset
            // area.
            val buttonsModifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .panelBackground()
                .navigationBarsPadding()
            val scope = third as CoroutineScope
            val onFinish = fourth as () -> Unit
            // onNext is rebuilt only when the scope, the finish callback or the pager state
            // changes.
            val onNext = remember(scope, onFinish, pagerState) { FilterStepAction(scope, onFinish, stepState, pagerState, 0) }
            // Back and skip share the PagerClickHandler type and differ only by the tags 1 and 2.
            val onBack = remember(scope, pagerState) { PagerClickHandler(scope, stepState, pagerState, 1) }
            val onSkip = remember(scope, pagerState) { PagerClickHandler(scope, stepState, pagerState, 2) }
            SolarFilterButtons(buttonsModifier, onNext, onBack, onSkip, stepState.value)

            // The close row is placed after the pager in the box, so it is drawn on top of it.
            Row(modifier = Modifier.padding(start = 8.dp, top = 16.dp, bottom = 8.dp)) {
                // The icon button calls the close callback stored in `sixth`.
                AppButtons.IconButton(iconRes = 2131231092, onClick = sixth as () -> Unit)
                Spacer(Modifier.weight(1f))
            }
        }
    }

    /**
     * The location constructor swaps its first two arguments, so the location state ends up in
     * `first` and the latitude state in `second`.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun LocationPickerContent() {
        // Values typed by the user win over the current location.
        val latitudeState = second as MutableState<Double?>
        val location = first as State<GeoLocation?>
        // For example, with no typed latitude and a location at 59.3, the picker gets 59.3. A
        // typed 12.5 gives 12.5. If both are null, the picker receives null.
        val latitude = latitudeState.value ?: location.value?.latitude
        val longitudeState = third as MutableState<Double?>
        val longitude = longitudeState.value ?: location.value?.longitude
        // remember has no keys here, so the action is built once from the states and slot values
        // of the first composition. It is then kept for as long as this content stays in the
        // composition. 13 is passed as its last argument.
        val onLocationChange = remember { StateUpdateAction(latitudeState, longitudeState, fourth, fifth, sixth, 13) }
        // The dismiss callback wraps `sixth` together with 25 and, like the action above, is
        // created only once.
        val onDismiss = remember { StateCallback(25, sixth) }
        MapLocationPicker(latitude, longitude, onLocationChange, onDismiss)
    }
}
