/*
 * Shows one search result as a padded row of body text in the primary text colour, with the
 * character range from start to end drawn in the accent colour.
 */
package app.compose.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography

@Composable
fun SearchItemContent(start: Int, end: Int, modifier: Modifier, text: String) {
    Row(modifier = modifier.padding(horizontal = 16.dp, vertical = 13.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(buildAnnotatedString {
            // The style is recorded by index before the text is appended, yet it still covers
            // characters start up to but not including end of text; for "agumon" with 1 and 3,
            // only "gu" takes the accent.
            addStyle((SpanStyle(color = AppTheme.currentColorScheme().accent)), (start), (end))
            append(text)
        }, modifier = Modifier.fillMaxWidth(), color = AppTheme.currentColorScheme().textPrimary, style = AppTypography.body)
    }
}
