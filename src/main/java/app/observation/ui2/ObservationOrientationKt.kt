/*
 * Shows the observation orientation screen: a title and body text, a joystick bound to the scope
 * view model, and a button that calls askAlign. ObservationOrientation builds one joystick
 * callback and starts ClearFlagCoroutine once. It then picks one of three layouts from the window
 * size classes. Each layout gets the same joystick and callbacks and uses the same test tag
 * strings, so tag lookups find the same controls whichever layout is on screen.
 */
package app.observation.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.observation.ScopeViewModel
import app.onboarding2.UniWindowSize
import app.outcome.UiLambda
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.UniJoystick

@Composable
fun LandscapeLayout(modifier: Modifier = Modifier, joystick: Function2<Any?, Any?, Any?>, onBack: () -> Unit, onClickSettings: () -> Unit, askAlign: () -> Unit) {
    // Fills the whole screen, so the weighted Spacer below has the leftover height to take. The
    // 16dp bottom padding keeps the button off the bottom system bar area.
    Column(modifier=Modifier.fillMaxSize().systemBarsPadding().padding(start=0.dp, top=0.dp, end=0.dp, bottom=16.dp), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
        observationTopBar(onBack=onBack, onClickSettings=onClickSettings)
        Row(Modifier.fillMaxWidth().padding(horizontal=24.dp), horizontalArrangement=Arrangement.Start, verticalAlignment=Alignment.Top) {
            // With weight 1f, the text column takes whatever row width the fixed 146dp joystick
            // leaves, so long text wraps beside the joystick instead of pushing it off screen.
            Column(Modifier.weight(1f), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
                Text(stringResource(2131886205), style=AppTypography.titleStyle, color=UniTheme.currentColorScheme().textColor)
                Text(stringResource(2131886204), style=AppTypography.bodyStyle, color=UniTheme.currentColorScheme().textColor)
            }
            val EvModifier=Modifier.width(146.dp)
            UniJoystick(EvUtils.setTestTag(EvModifier, "observation_orientation_joystick"), joystick, {}, {}, true)
        }
        // Takes the leftover height, which pins the button to the bottom of the screen under the
        // text and joystick row.
        Spacer(Modifier.weight(1f))
        val EvModifier2=Modifier.Companion.align(Alignment.CenterHorizontally)
        UniButtons.Default(EvUtils.setTestTag(EvModifier2, "observation_orientation_button"), text=stringResource(2131888030), onClick=askAlign)
    }
}
@Composable
fun ObservationOrientation(modifier: Modifier=Modifier,
                           windowSize: UniWindowSize,
                           viewModel: ScopeViewModel,
                           onBack: () -> Unit,
                           onClickSettings: () -> Unit,
                           askAlign: () -> Unit,
) {
    // Joystick callback bound to the view model, created once per composition
    val joystick=remember { UiLambda(viewModel, 8) }
    // The key is a constant, so the effect runs once when this screen enters composition and is
    // not restarted on recomposition. It is cancelled when the screen leaves composition.
    LaunchedEffect(null) {
        ClearFlagCoroutine(viewModel)
    }
    val windowHeightSizeClass=windowSize.windowHeightSizeClass
    val windowWidthSizeClass=windowSize.windowWidthSizeClass
    // Height is checked before width. A window whose height and width are both Compact gets the
    // landscape layout, not the portrait one.
    if (windowHeightSizeClass==WindowHeightSizeClass.Compact) {
        LandscapeLayout(joystick=joystick, onBack=onBack, onClickSettings=onClickSettings, askAlign=askAlign)
    } else if (windowWidthSizeClass==WindowWidthSizeClass.Compact) {
        PortraitLayout(joystick=joystick, onBack=onBack, onClickSettings=onClickSettings, askAlign=askAlign)
    } else {
        TabletLayout(joystick=joystick, onBack=onBack, onClickSettings=onClickSettings, askAlign=askAlign)
    }
}

@Composable
fun PortraitLayout(modifier: Modifier = Modifier, joystick: Function2<Any?, Any?, Any?>, onBack: () -> Unit, onClickSettings: () -> Unit, askAlign: () -> Unit) {
    // Unlike the other layouts, nothing here is put side by side. The outer column centres its
    // children, so the joystick and button end up horizontally centred.
    Column(modifier=Modifier.systemBarsPadding().padding(start=0.dp, top=0.dp, end=0.dp, bottom=16.dp), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.CenterHorizontally) {
        observationTopBar(onBack=onBack, onClickSettings=onClickSettings)
        Column(Modifier.fillMaxWidth().padding(horizontal=24.dp), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
            val evTitleStyle=AppTypography.titleStyle
            Text(stringResource(2131886205), style=evTitleStyle, color=UniTheme.currentColorScheme().textColor)
            val evBodyStyle=AppTypography.bodyStyle
            Text(stringResource(2131886204), style=evBodyStyle, color=UniTheme.currentColorScheme().textColor)
        }
        // Pushes the joystick and button down, leaving the text at the top and the controls near
        // the bottom.
        Spacer(Modifier.weight(1f))
        val EvModifier=Modifier
        UniJoystick(EvUtils.setTestTag(EvModifier, "observation_orientation_joystick"), joystick, {}, {}, true)
        // Puts 32dp between the joystick and the button. The landscape layout has no such gap
        // because its joystick sits in the row above.
        EnumLabels.addVerticalSpacer(32, Modifier)
        val EvModifier2=Modifier
        UniButtons.Default(EvUtils.setTestTag(EvModifier2, "observation_orientation_button"), text=stringResource(2131888030), onClick=askAlign)
    }
}

@Composable
fun TabletLayout(modifier: Modifier = Modifier, joystick: Function2<Any?, Any?, Any?>, onBack: () -> Unit, onClickSettings: () -> Unit, askAlign: () -> Unit) {
    Box(Modifier.systemBarsPadding().padding(start=0.dp, top=0.dp, end=0.dp, bottom=16.dp), contentAlignment=Alignment.TopStart) {
        Column(Modifier, verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
            observationTopBar(onBack=onBack, onClickSettings=onClickSettings)
            // Text width is capped at 400dp so lines stay short on wide screens. align(Start)
            // keeps the block at the left edge.
            Column(Modifier.align(Alignment.Start).widthIn(max=400.dp).padding(horizontal=24.dp), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
                Text(stringResource(2131886205), style=AppTypography.titleStyle, color=UniTheme.currentColorScheme().textColor)
                Text(stringResource(2131886204), style=AppTypography.bodyStyle, color=UniTheme.currentColorScheme().textColor)
            }
            Spacer(Modifier.weight(1f))
            val EvModifier=Modifier
            // A plain Modifier means the joystick follows the column's Start alignment. The button
            // below is explicitly centred.
            UniJoystick(EvUtils.setTestTag(EvModifier, "observation_orientation_joystick"), joystick, {}, {}, true)
            EnumLabels.addVerticalSpacer(32, Modifier)
            val EvModifier2=Modifier.Companion.align(Alignment.CenterHorizontally)
            UniButtons.Default(EvUtils.setTestTag(EvModifier2, "observation_orientation_button"), text=stringResource(2131888030), onClick=askAlign)
        }
    }
}
