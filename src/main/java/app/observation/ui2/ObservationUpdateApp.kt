/*
 * Builds an information screen's content from three composables. Action shows a full-width primary
 * button whose click handler is a SupportActions made from the current context. Description stacks
 * a title and a body text in one column, separated by a vertical spacer. ObservationUpdateApp
 * hands its back and settings callbacks, wrapped in a ScreenLambda, to
 * EvUtils.ConfigurationReader.
 */
package app.observation.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.observation.EnumLabels
import app.science.ui.SupportActions
import app.settings.ui.ScreenLambda
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons

@Composable
fun Action(modifier: Modifier) {
    val localContext = LocalContext.current
    // The 16 dp side and 24 dp bottom padding are chained after the caller's modifier, so they add
    // to whatever spacing the caller already set.
    Box(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val label = stringResource(id = R.string.ic_school)
        // Keyed on localContext, the click handler is rebuilt only when the context changes, so
        // recompositions reuse the same instance.
        val onClick = remember(localContext) {
            SupportActions(localContext, 17)
        }
        UniButtons.Primary(
            modifier = Modifier.fillMaxWidth(),
            text = label,
            onClick = onClick
        )
    }
}

@Composable
fun Description(modifier: Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both texts read the current colour scheme on each composition, so they follow theme
        // changes.
        Text(
            text = stringResource(id = R.string.info_home_menu_title, ""),
            color = UniTheme.getCurrentColorScheme().textColor,
            style = AppTypography.title
        )
        EnumLabels.addVerticalSpacer(8, Modifier)
        Text(
            text = stringResource(id = R.string.info_home_menu_body),
            color = UniTheme.getCurrentColorScheme().textColor,
            style = AppTypography.body
        )
    }
}

@Composable
fun ObservationUpdateApp(onBack: () -> Unit, onSettings: () -> Unit) {
    EvUtils.ConfigurationReader(ScreenLambda(onBack, onSettings, 5))
}
