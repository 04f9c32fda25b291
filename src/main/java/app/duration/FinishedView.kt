/*
 * Shows a fixed completion screen: a large check icon tinted with the done colour, then a centred
 * title and a secondary line of text. It takes no parameters and reads no state, so nothing here
 * triggers a recomposition.
 */
package app.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun FinishedView() {
    // Content starts 80 dp below the top; the column only fills width, so its height follows its
    // children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services skip the icon and the text below
        // carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_check_circle_24),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = AppColors.progressDone
        )
        // The column has no item spacing, so these fixed spacers set the gaps: 24 dp under the
        // icon and 8 dp between the texts.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(2131888336),
            style = UniTypography.style(TextRole.TitleH2),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(2131888335),
            style = UniTypography.style(TextRole.BodySecondary),
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center
        )
    }
}
