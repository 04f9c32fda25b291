/*
 * Shows a screen of app preferences with on/off switches, a choice of browser mode and a choice of
 * follow scope, and saves each change as soon as the user makes it. The switches and browser cells
 * read their starting values from UserPreferencesStore once, keep them in remembered local state
 * so the UI updates at once, and write every change back to the store. The follow-scope cells keep
 * no local copy: they are drawn from EnvisionControlStore's command-scope flow, so their selection
 * changes only after the store emits a new value. Both stores come from Koin.
 */
package app.assistance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.components.PreferenceSwitchRow
import app.settings.components.UniSettingsRadioCell
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.rentaria.ModuleContainer
import app.envision.control.EnvisionControlStore
import app.uni.models.HomeSheetKind
import app.envision.control.FollowScope
import app.utils.RangeUtils
import org.koin.compose.koinInject
import ui.buttons.CloseButtons
import app.storage3.BrowserMode

/**
 * Application preferences screen.
 *
 * - Toggle Cosmic Card
 * - Toggle Save Filters Configuration
 */
@Composable
fun ApplicationPreferencesScreen(
    onClose: () -> Unit,
) {
    // Every preference read and write on this screen goes through this store.
    val prefs: UserPreferencesStore = koinInject()
    val moduleState: ModuleContainer = koinInject()

    val scope = rememberCoroutineScope()

    // Each remember block reads the stored value only on first composition, so a change made
    // elsewhere while this screen is shown is not picked up until the screen leaves composition
    // and comes back.
    var cosmicCard by remember {
        mutableStateOf(prefs.readBoolean(SettingKey.CosmicCardEnabled))
    }

    var saveFilters by remember {
        mutableStateOf(prefs.readBoolean(SettingKey.SaveFiltersConfiguration))
    }

    var hapticFeedback by remember {
        mutableStateOf(prefs.readBoolean(SettingKey.HapticFeedbackEnabled))
    }

    /** Help button preference. */
    var showHelpButton by remember {
        mutableStateOf(prefs.readBoolean(SettingKey.ShowHelpButton))
    }

    /** Picture in Picture (PiP) preference. */
    var pictureInPictureEnabled by remember {
        mutableStateOf(prefs.readBoolean(SettingKey.PictureInPictureEnabled))
    }

    /** Browser mode preference — initialized from saved setting. */
    var selectedMode by remember {
        // The browser cells compare this value with == against BrowserMode.InApp and
        // BrowserMode.Chrome, so if the stored mode is neither of these, no cell shows as
        // selected.
        mutableStateOf(prefs.browserPreference)
    }

    val envisionControlStore: EnvisionControlStore = koinInject()
    // collectAsState subscribes to the flow and recomposes on each emission, so the follow-scope
    // selection always comes from the store rather than from a local copy.
    val scopeState = envisionControlStore.commandScopeFlow.collectAsState()

    // Track active screen
    RangeUtils.TrackActiveScreen(HomeSheetKind.SettingsPreferences)

    // The root column fills the screen and paints the app background behind both the title row and
    // the scrolling content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // --- Title row with close button ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The close button is aligned to the start edge of the 56dp title Box and calls
            // onClose directly, with no saving step, because every change on this screen is
            // already persisted when it is made.
            CloseButtons.ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
            )
            // The title is centred in the whole Box rather than placed after the close button, so
            // it stays horizontally centred on the screen whatever the button's width.
            Text(
                text = stringResource(R.string.settings_preferences_title),
                modifier = Modifier.align(Alignment.Center),
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.text,
            )
        }

        // verticalScroll comes before the padding modifiers, so the 16dp side padding and the 40dp
        // bottom padding sit inside the scrollable area and scroll with the content; the sections
        // are spaced 32dp apart.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // --- Section 1: General preferences ---
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each switch below gets its own SectionContainer, which gives it a separate card
                // instead of sharing one container.
                SectionHeader(title = stringResource(R.string.settings_preferences_section_title))

                // Besides updating local state and storage, this switch also pushes the new value
                // into prefs.cosmicCardState, so anything observing that state sees the change
                // without reading storage again; the other switches only write to storage.
                SectionContainer(
                    content = {
                        PreferenceSwitchRow(
                            icon = R.drawable.ic_cosmic_card,
                            title = stringResource(R.string.settings_prefs_cosmic_card_title),
                            description = stringResource(R.string.settings_prefs_cosmic_card_desc),
                            checked = cosmicCard,
                            onCheckedChange = { newValue ->
                                cosmicCard = newValue
                                prefs.writeBoolean(SettingKey.CosmicCardEnabled, newValue)
                                prefs.cosmicCardState.value = newValue
                            }
                        )
                    }
                )

                // Flipping this switch stores the flag and nothing else; this screen does not
                // touch any filter data.
                SectionContainer(
                    content = {
                        PreferenceSwitchRow(
                            icon = R.drawable.ic_list,
                            title = stringResource(R.string.settings_prefs_save_filters_title),
                            description = stringResource(R.string.settings_prefs_save_filters_desc),
                            checked = saveFilters,
                            onCheckedChange = { newValue ->
                                saveFilters = newValue
                                prefs.writeBoolean(SettingKey.SaveFiltersConfiguration, newValue)
                            }
                        )
                    }
                )

                // The haptic flag is saved here; this screen itself plays no haptic feedback when
                // it changes.
                SectionContainer(
                    content = {
                        PreferenceSwitchRow(
                            icon = R.drawable.ic_share,
                            title = stringResource(R.string.settings_prefs_haptic_feedback_title),
                            description = stringResource(R.string.settings_prefs_haptic_feedback_desc),
                            checked = hapticFeedback,
                            onCheckedChange = { newValue ->
                                hapticFeedback = newValue
                                prefs.writeBoolean(SettingKey.HapticFeedbackEnabled, newValue)
                            }
                        )
                    }
                )

                // Local state is updated before the write, so the switch shows the new position in
                // the same frame the value is saved.
                SectionContainer(
                    content = {
                        PreferenceSwitchRow(
                            icon = R.drawable.ic_bottom_nav_tab_help_off,
                            title = stringResource(R.string.settings_prefs_show_help_button_title),
                            description = stringResource(R.string.settings_prefs_show_help_button_desc),
                            checked = showHelpButton,
                            onCheckedChange = { newValue ->
                                showHelpButton = newValue
                                prefs.writeBoolean(SettingKey.ShowHelpButton, newValue)
                            }
                        )
                    }
                )

                // The picture-in-picture flag is only stored here; no mode change is made by this
                // screen.
                SectionContainer(
                    content = {
                        PreferenceSwitchRow(
                            icon = R.drawable.ic_pip,
                            title = stringResource(R.string.settings_prefs_pip_title),
                            description = stringResource(R.string.settings_prefs_pip_desc),
                            checked = pictureInPictureEnabled,
                            onCheckedChange = { newValue ->
                                pictureInPictureEnabled = newValue
                                prefs.writeBoolean(SettingKey.PictureInPictureEnabled, newValue)
                            }
                        )
                    }
                )
            }

            // --- Section 2: Browser Selection ---
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The browser choice works as a single-selection group: the two cells share one
                // selectedMode, so selecting one deselects the other.
                SectionHeader(title = stringResource(R.string.settings_browser_selection_title))

                // Clicking the cell that is already selected still calls saveBrowserPreference
                // again with the same value.
                UniSettingsRadioCell(
                    title = stringResource(R.string.settings_browser_in_app_title),
                    subtitle = stringResource(R.string.settings_browser_in_app_desc),
                    selected = selectedMode == BrowserMode.InApp,
                    onClick = {
                        selectedMode = BrowserMode.InApp
                        prefs.saveBrowserPreference(BrowserMode.InApp)
                    }
                )

                // This mirrors the in-app cell: it updates local state first, then saves
                // BrowserMode.Chrome.
                UniSettingsRadioCell(
                    title = stringResource(R.string.settings_browser_chrome_custom_tabs_title),
                    subtitle = stringResource(R.string.settings_browser_chrome_custom_tabs_desc),
                    selected = selectedMode == BrowserMode.Chrome,
                    onClick = {
                        selectedMode = BrowserMode.Chrome
                        prefs.saveBrowserPreference(BrowserMode.Chrome)
                    }
                )
            }

            // This section has its own SectionHeader, whose description line explains the group of
            // follow-scope options below it.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SectionHeader(
                    title = stringResource(R.string.settings_follow_scope_section_title),
                    description = stringResource(R.string.settings_follow_scope_section_desc)
                )

                // One cell is drawn for each FollowScope entry, in declaration order, using that
                // entry's own title and description resources. Each click calls setCommandScope
                // with true as its second argument. The selected mark moves only once the store
                // emits the new scope through commandScopeFlow.
                FollowScope.entries.forEach { option ->
                    UniSettingsRadioCell(
                        title = stringResource(option.titleRes),
                        subtitle = stringResource(option.descriptionRes),
                        selected = scopeState.value == option,
                        onClick = {
                            envisionControlStore.setCommandScope(option, true)
                        }
                    )
                }
            }
        }
    }

}
