/*
 * Renders a step's text block from its ButtonContent using the shared typography roles, with a
 * white title and the theme subtitle colour beneath.
 */
package app.onboarding5

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import envision.calibration.content.ButtonContent

/** Title row with an optional icon, followed by the subtitle. */
@Composable
internal fun StepTextColumn(step: ButtonContent) {
    Column {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Copying to a local lets the null check smart-cast icon, which a property read on
            // step may not allow.
            val icon = step.icon
            if (icon != null) {
                // icon is converted with toInt and used as a drawable resource id; the image is
                // decorative, so contentDescription is null and accessibility services skip it.
                Image(
                    painter = painterResource(icon.toInt()),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
            }
            // Heading line breaking balances wrapped title lines, and automatic hyphenation may
            // split long words, which helps narrow titles beside the 32 dp icon.
            Text(
                text = step.title,
                color = Color.White,
                style = UniTypography.style(TextRole.TitleH2).copy(
                    lineBreak = LineBreak.Heading,
                    hyphens = Hyphens.Auto
                )
            )
        }
        // The subtitle sits directly under the row with no extra spacing; the row's 10 dp gap
        // applies only between icon and title.
        Text(
            text = step.subtitle,
            color = AppColors.Subtitle,
            style = UniTypography.style(TextRole.TitleSubtitle)
        )
    }
}
