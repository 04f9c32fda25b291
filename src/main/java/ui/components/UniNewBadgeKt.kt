/*
 * Draws a small outlined pill badge showing the badge_new string in upper case, styled by the
 * theme's tag overline role and badge colours, and logs each recomposition to the app logger.
 */
package ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun UniNewBadge(modifier: Modifier = Modifier) {
    AppLogger.log("UniNewBadge: recomposition", LogCategory.AppComposeRender)
    // Kotlin's uppercase() uses the invariant root locale, not the device locale.
    val label = stringResource(R.string.badge_new).uppercase()
    val style = UniTypography.textStyle(TextRole.TagOverline)
    val textColor = AppColors.badgeText
    val borderColor = AppColors.badgeBorder
    // The border comes before the padding, so the outline encloses the padded label; softWrap off
    // with one line keeps the label on a single line.
    Text(
        text = label,
        modifier = modifier
            .border(1.dp, borderColor, CircleShape)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = textColor,
        softWrap = false,
        maxLines = 1,
        style = style,
    )
}
