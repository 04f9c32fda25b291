/*
 * Lays out the upload settings screen as one vertically scrolling column: an info banner, an
 * onboarding code section, an auto-upload section, an optional progress section, an optional
 * client mode start button and a final upload button. Most constructor states and the view model
 * are only handed on to the section content lambdas and button callbacks. Only showProgress,
 * clientMode and selectedItemsState are read here, so changes to them recompose this body. The
 * client mode button also depends on a shared preference that is read on each composition.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import app.compose.callbacks.ActionThunk
import app.valrevik.SettingsUploadViewModel
import app.observation.EnumLabels
import app.onboarding.ComposeScreenLambda2
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.science.ui.ComposeContentLambda2
import app.ui.compose.ScreenLambda
import app.modifiers.ModifierExtensions
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.UniSettingsSection
import mivelor.AppContext

/**
 * Composable body for Upload data screen.
 */
class UploadDataContent(
    private val configuration: ScreenConfiguration,
    private val viewModel: SettingsUploadViewModel,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<String>,
    private val textState: MutableState<String>,
    private val uploadState: MutableState<Boolean>,
    private val uploadFlagState: MutableState<Boolean>,
    private val showProgress: MutableState<Boolean>,
    private val clientModeState: MutableState<Boolean>,
    private val clientMode: MutableState<Boolean>,
    private val selectedItemsState: State<Set<String>>): @Composable (Any?, Any?) -> Any
{

    @Composable
    override fun invoke(arg1: Any?, arg2: Any?): Any {
        // The outer full-width Box provides the BoxScope that makes align(Alignment.Center)
        // available to the column on wide screens.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        )
        {
            // The width cap comes before verticalScroll and padding, so on Medium or larger
            // screens the 16 dp side padding falls inside the landscapeMaxWidth limit. For
            // example, a 600 dp cap leaves 568 dp for content.
            Column(
                modifier = if (configuration.screenSize >= SizeClass.Medium)
                {
                    Modifier
                        .widthIn(max = configuration.landscapeMaxWidth)
                        .align(Alignment.Center)
                } else
                {
                    Modifier
                }.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Text(
                    text = stringResource(R.string.str_redeem_section),
                    color = UniTheme.currentColorScheme.textColor(),
                    style = AppTypography.sectionTitle
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = ModifierExtensions.roundedBackground(8f, Modifier, UniTheme.currentColorScheme.infoBackgroundColor())
                        .padding(
                            horizontal = 8.dp,
                            vertical = 6.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                )
                {
                    Icon(
                        painter = painterResource(R.drawable.infocircle_32px),
                        contentDescription = "",
                        tint = UniTheme.currentColorScheme.iconColor()
                    )
                    k_2.y(8f, Modifier)
                    Text(
                        text = stringResource(R.string.str_redeem_txt),
                        color = UniTheme.currentColorScheme.textColor(),
                        style = AppTypography.bodyText
                    )
                }
                EnumLabels.addVerticalSpacer(valueMulThreshold = 12f, modifier = Modifier)
                // The onboarding code section's content receives the view model, focus requester,
                // keyboard controller and both text states, so text input and focus handling
                // happen inside that lambda rather than here.
                UniSettingsSection(
                    modifier = null,
                    text = stringResource(R.string.str_redeem_onboardingcode),
                    content = ScreenLambda(
                        viewModel,
                        focusRequester,
                        keyboardController,
                        inputState,
                        textState,
                        idx = 6
                    )
                )
                EnumLabels.addVerticalSpacer(valueMulThreshold = 12f, modifier = Modifier)
                // uploadState and uploadFlagState are not read in this composable; they are only
                // passed to the auto-upload section's content together with the view model.
                UniSettingsSection(
                    modifier = null,
                    text = stringResource(R.string.str_auto_upload_captures),
                    content = ComposeScreenLambda2(
                        viewModel,
                        uploadState,
                        uploadFlagState,
                        idx = 5
                    )
                )
                // Reading showProgress.value here makes the progress section appear or disappear
                // on the next recomposition after that state changes. Its content receives
                // clientModeState under the uploadFlagState parameter name.
                if (showProgress.value)
                {
                    Spacer(modifier = Modifier.height(12.dp))
                    UniSettingsSection(
                        modifier = null,
                        text = stringResource(R.string.str_upload_progress),
                        content = ComposeContentLambda2(
                            idx = 6,
                            viewModel = viewModel,
                            uploadFlagState = clientModeState
                        )
                    )
                }

                // The client mode start button is only shown when enabled in the preferences
                var sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.context());
                // The preference is read synchronously on every composition and is not observed. A
                // changed value therefore shows only when something else triggers recomposition. A
                // missing key counts as false, which hides the button.
                var prefValue = sharedPreferences.getBoolean("ENABLE_CLIENTMODE", false)
                val showClientModeConfig = prefValue == true

                if(showClientModeConfig)
                {
                    Spacer(modifier = Modifier.height(12.dp))

                    val startButtonLabel = "Start client mode"
                    val startButtonPaddingDp = 16
                    val startButtonTopPaddingDp = startButtonPaddingDp
                    val startButtonBottomPaddingDp = 24
                    Box(
                        modifier = Modifier.padding(top = startButtonTopPaddingDp.dp, bottom = startButtonBottomPaddingDp.dp),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        // This button and the upload button below are enabled only while
                        // clientMode.value is true. Clicks go to HomePageUpdateScope, which is
                        // built with the view model.
                        UniButtons.Primary(modifier = Modifier.fillMaxWidth(), text = startButtonLabel, onClick = HomePageUpdateScope(viewModel, idx = 3), enabled = clientMode.value)
                    }
                }
                
                Spacer(modifier = Modifier.height(12.dp))
                // The label follows the selection: an empty set gives str_upload_all, while a set
                // with one or more entries, such as a single picked item, gives action_confirm.
                val buttonLabelRes = if (selectedItemsState.value.isEmpty())
                {
                    R.string.str_upload_all
                } else
                {
                    R.string.action_confirm
                }
                val buttonLabel = stringResource(buttonLabelRes)
                val buttonPaddingDp = 16
                val topPaddingDp = buttonPaddingDp
                // The padding repeats the client mode button box's 16 dp top and 24 dp bottom.
                // When both buttons are shown, that gives 24 + 12 + 16 = 52 dp between them.
                val bottomPaddingDp = 24
                Box(
                    modifier = Modifier.padding(top = topPaddingDp.dp, bottom = bottomPaddingDp.dp),
                    contentAlignment = Alignment.TopStart
                )
                {
                    // The click handler receives the selectedItemsState object itself rather than
                    // a copy of its current value, together with the view model.
                    UniButtons.Primary(modifier = Modifier.fillMaxWidth(), text = buttonLabel, onClick = ActionThunk(idx2 = 26, viewModel, selectedItemsState), enabled = clientMode.value)
                }

            }
        }
        return Unit
    }
}
