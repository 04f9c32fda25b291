/*
 * Builds the scrollable settings page: an account widget at the top, then titled sections of
 * tappable rows, a version line and a footer text. Every row and the footer only forward taps to
 * callbacks the caller supplies, so navigation lives outside this composable. The account widget
 * reports its result to a LoginResultCallback, which either runs onLoggedIn or sends the view
 * model to the login screen. Footer taps increment a counter owned by the caller, which unlocks a
 * debug action every seventh tap.
 */
package app.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.onboarding2.LaunchViewModel
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.ui.theme.AppTypography
import app.ui.theme.currentColorScheme
import app.widgets.UniListAction
import composables.AccountWidgets
import kotlin.jvm.internal.Ref.IntRef

/** Settings page composable. */
@Composable
fun SettingsPageContent(paddingValues: PaddingValues, settingsState: ScreenConfiguration,
                                onLoggedIn: () -> Unit, viewModel: LaunchViewModel,
                                onTelescopeClick: () -> Unit,
                                onObservationSetClick: () -> Unit,
                                onNotificationClick: () -> Unit,
                                onVsaClick: () -> Unit,
                                onLabClick: () -> Unit,
                                onTermsClick: () -> Unit,
                                onPrivacyClick: () -> Unit,
                                onLicencesClick: () -> Unit,
                                versionTapCounter: IntRef,
                                onDebugUnlock: () -> Unit) {
    // The outer box applies the scaffold padding, so the content below starts clear of any bars
    // that padding accounts for.
    Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
        // This full-width box is the parent that lets the column's align(Center) modifier take
        // effect on wider screens.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // For Medium size classes and up, the column is capped at landscapeMaxWidth and
            // centred; smaller screens get a plain modifier. Horizontal padding comes after
            // verticalScroll, so it applies inside the scrolled content.
            Column(
                modifier = (if (settingsState.screenSize >= SizeClass.Medium) {
                    Modifier
                        .widthIn(max = settingsState.landscapeMaxWidth)
                        .align(Alignment.Center)
                } else Modifier)
            .verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The callback is remembered with onLoggedIn and viewModel as keys. A new
                // LoginResultCallback is built only when one of them changes, and the same
                // instance is passed on other recompositions.
                AccountWidgets.accountCreationOrInfo(null,
                    remember(onLoggedIn, viewModel) {
                        LoginResultCallback(
                            onSuccess = onLoggedIn,
                            viewModel = viewModel
                        )
                    }
                )
                // Spacing follows one pattern: 24 dp after the account widget, 16 dp before each
                // section title and 4 dp between a title and its rows or between rows.
                Spacer(modifier = Modifier.height(24.dp))
                // Section titles use paletteColorI and body text; the version and footer lines
                // below use paletteColorH and small text.
                Text(
                    text = stringResource(R.string.string_settings_telescope_section_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = currentColorScheme.paletteColorI,
                    style = AppTypography.bodyTextStyle,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Each row carries its own distinct tag string and passes its click straight to
                // the matching caller callback.
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_telescope_button"),
                    title = stringResource(R.string.string_settings_telescopelist_title),
                    upperItem = true,
                    onClick = onTelescopeClick
                )
                // The observation section has three rows, each preceded by a 4 dp spacer.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.string_observationcampaigns_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = currentColorScheme.paletteColorI,
                    style = AppTypography.bodyTextStyle,
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_observationset_button"),
                    title = stringResource(R.string.string_settings_observationset_title),
                    upperItem = true,
                    onClick = onObservationSetClick
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_notification_button"),
                    title = stringResource(R.string.string_settings_notification_title),
                    upperItem = true,
                    onClick = onNotificationClick
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_vsa_button"),
                    title = stringResource(R.string.string_settings_vsa_title),
                    upperItem = true,
                    onClick = onVsaClick
                )
                // The apps section holds a single row for the lab.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.string_settings_apps_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = currentColorScheme.paletteColorI,
                    style = AppTypography.bodyTextStyle,
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_lab_button"),
                    title = stringResource(R.string.string_studentlab_title),
                    upperItem = true,
                    onClick = onLabClick
                )
                // The legal section lists terms of use, privacy policy and licences, in that
                // order.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.string_settings_legal_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = currentColorScheme.paletteColorI,
                    style = AppTypography.bodyTextStyle,
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_tou_button"),
                    title = stringResource(R.string.string_settings_tou_title),
                    upperItem = true,
                    onClick = onTermsClick
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_privacypolicy_button"),
                    title = stringResource(R.string.string_settings_privacypolicy_title),
                    upperItem = true,
                    onClick = onPrivacyClick
                )
                Spacer(modifier = Modifier.height(4.dp))
                UniListAction(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setTestTag("settings_licences_button"),
                    title = stringResource(R.string.string_settings_licences_title),
                    upperItem = true,
                    onClick = onLicencesClick
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The localized label is joined with fixed text, so only the label changes with
                // the device language.
                Text(
                    text = stringResource(R.string.string_settings_fullversion_title) + " 5.1.0 (730)",
                    color = currentColorScheme.paletteColorH,
                    style = AppTypography.smallTextStyle
                )
                // The footer below is the hidden tap target for the debug unlock.
                Spacer(modifier = Modifier.height(16.dp))
                // The interaction source is remembered so the same instance is kept across
                // recompositions. With no indication, taps show no visual feedback.
                Text(
                    text = "Made with ❤️,\nin Marseille, France, Earth, Milky way",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // no ripple effect
                    ) {
                        // seven taps in a row unlock the debug action
                        versionTapCounter.element += 1
                        // The count lives in the caller's IntRef, so it persists across
                        // recompositions, and it is cleared only when it reaches 7. Example: at 6,
                        // a tap makes 7, the count is set to 0 and onDebugUnlock runs, so the next
                        // unlock takes seven more taps.
                        if (versionTapCounter.element >= 7) {
                            // The count is reset before the callback runs, so it is already zero
                            // by the time onDebugUnlock is called.
                            versionTapCounter.element = 0
                            onDebugUnlock()
                        }
                    },
                    color = currentColorScheme.paletteColorH,
                    textAlign = TextAlign.Center,
                    style = AppTypography.smallTextStyle
                )
                // The bottom spacer leaves room after the footer at the end of the scroll.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}
