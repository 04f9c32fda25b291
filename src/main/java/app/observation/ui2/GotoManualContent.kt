/*
 * Renders the manual goto screen from state holders supplied by the caller: a top-bar scaffold
 * showing the coordinate inputs, with an optional help hint and a validation button layered over
 * its bottom edge. Each MutableState is read through .value inside invoke, so a change made by the
 * caller recomposes the parts that read it. The button hands control to the view model's
 * gotoManualtargetRefactor. The top bar's back action calls onGoto.
 */
package app.observation.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.observation.GotoType
import app.observation.TargetViewModel
import app.onboarding2.ScreenConfiguration
import app.modifiers.ModifierExtensions
import app.ui.scaffold.setTestTag
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.TopBarScaffold
import app.widgets.UniButtons

/**
 * Keeps no state of its own; the caller owns every MutableState passed in, and this class only
 * reads them and never writes them.
 */
internal class GotoManualContent(
    private val onGoto: () -> Unit,
    private val uiState: ScreenConfiguration,
    private val viewModel: TargetViewModel,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputHint: MutableState<String>,
    private val inputValue: MutableState<String>,
    private val inputError: MutableState<String?>,
    private val secondaryHint: MutableState<String>,
    private val secondaryValue: MutableState<String>,
    private val secondaryError: MutableState<String?>,
    private val gotoTypeState: MutableState<GotoType?>,
    private val feedbackTextState: MutableState<String?>,
    private val feedbackErrorState: MutableState<Boolean>,
    private val showHelp: MutableState<Boolean>,
    private val buttonEnabled: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Box draws its children in order, so the Column declared after the scaffold is drawn on
        // top of the scaffold content, pinned to the bottom.
        Box {
            // The scaffold's padding values are forwarded so the inputs clear the top bar; the
            // states are unwrapped to plain values, so any of them changing recomposes this block.
            TopBarScaffold(
                title = stringResource(R.string.observation_manualgoto_title),
                onBack = { onGoto() },
                actions = { },
                content = { paddingValues ->
                    ManualGotoContent(true, uiState, viewModel, focusRequester, keyboardController, inputHint.value, inputValue.value, inputError.value, secondaryHint.value, secondaryValue.value, secondaryError.value, gotoTypeState.value, feedbackTextState.value, feedbackErrorState.value, paddingValues);
                }
            )
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The hint row is shown only while showHelp is false; setting it to true leaves
                // only the button at the bottom.
                if (!showHelp.value) {
                    // Modifier order matters here. The landscape width limit, or the 16 dp
                    // portrait padding, comes before the rounded background and so acts as an
                    // outer margin. The 8/6 dp padding after the background is inner spacing
                    // around the icon and text.
                    Row(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                            .let { if (uiState.isLandscape) it.widthIn(max = uiState.landscapeMaxWidth).align(Alignment.CenterHorizontally) else it.padding(horizontal = 16.dp) }
                            .let { ModifierExtensions.roundedBackground(8f, UniTheme.currentColorScheme().surface, it) }
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.expand_help_icon),
                            contentDescription = "",
                            tint = UniTheme.currentColorScheme().primary
                        );
                        Text(
                            text = stringResource(R.string.dialog_property_info),
                            color = UniTheme.currentColorScheme().onSurface,
                            style = AppTypography.body
                        );
                    };
                };
                // The gradient runs from transparent at the top to the theme background at the
                // bottom, fading whatever lies underneath. navigationBarsPadding keeps the button
                // above the system navigation bar.
                Box(
                    modifier = Modifier.fillMaxWidth().background(Brush.verticalGradient(0.0f to UniTheme.transparent, 1.0f to UniTheme.currentColorScheme().background)).padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp).navigationBarsPadding(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // In landscape, widthIn before fillMaxWidth lets the button fill the width
                    // only up to landscapeMaxWidth, centred; in portrait it spans the padded
                    // width.
                    val buttonModifier = if (uiState.isLandscape) Modifier.widthIn(max = uiState.landscapeMaxWidth).align(Alignment.Center).fillMaxWidth() else Modifier.fillMaxWidth();
                    val taggedButtonModifier = buttonModifier.setTestTag("observation_manualgoto_validation_button");
                    // The click only starts the view model call and its result is not handled
                    // here; the button responds only while buttonEnabled is true.
                    UniButtons.PrimaryButton(
                        text = stringResource(R.string.observation_manualgoto_validation_button),
                        onClick = { viewModel.gotoManualtargetRefactor(); },
                        enabled = buttonEnabled.value,
                        modifier = taggedButtonModifier
                    );
                };
            };
        };
    }
}
