/*
 * Shows the privacy policy as a full screen: a 56 dp header bar with a close button and a centred
 * title, above a scrolling column that holds the policy text. The text is read once with the
 * current Context through EvUtils.readPrivacyText and kept for the life of the composition.
 * onClose goes only to the close button, so the caller decides what closing the screen does.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.scaffold.EvUtils
import ui.buttons.CloseButtons

/**
 * Affiche la politique de confidentialité dans un écran plein.
 */
@Composable
fun PrivacyPolicyScreen(
    onClose: () -> Unit
) {
    val context = LocalContext.current
    // remember has no keys, so the text is read on the first composition only and every later
    // recomposition reuses the same string without reading it again.
    val text = remember { EvUtils.readPrivacyText(context) }

    // The outer column fills the screen and paints the background, then stacks the fixed header
    // above the scrolling content from the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The close button is centred vertically in the 56 dp bar and inset 12 dp from the
            // start edge.
            CloseButtons.ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
            )

            // The title sits in the same Box as the button, so it is centred over the full width
            // of the bar and not over the space left beside the button.
            Text(
                text = stringResource(id = R.string.ev_action_privecy),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.title,
                style = UniTypography.textStyle(TextRole.TitleH3)
            )
        }

        // Contenu scrollable
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding comes after verticalScroll in the modifier chain, so the 16 dp top and 40 dp
            // bottom margins scroll along with the text and the last line can be scrolled clear of
            // the bottom edge.
            Text(
                text = text,
                color = AppColors.body,
                style = UniTypography.textStyle(TextRole.BodyCaption)
            )
        }
    }
}
