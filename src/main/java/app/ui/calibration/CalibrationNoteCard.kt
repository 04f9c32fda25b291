/*
 * Shows a full-width rounded note made of a bold, localized note title followed by ". " and then
 * the localized body. The caller passes a resource key, not display text, and a color used only
 * for the title.
 */
package app.ui.calibration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * These values match the mode card's padding and corner radius, so notes and mode cards look alike
 * when stacked.
 */
private val NoteCardPadding = 16.dp
private val NoteCardCornerRadius = 12.dp

@Composable
internal fun NoteCard(text: String, modifier: Modifier = Modifier, color: Color) {
    val context = LocalContext.current

    Text(
        text = buildAnnotatedString {
            // Only the title and its ". " separator get the caller's color and bold weight. The
            // body appended after this span uses the textSecondary color set on the Text.
            withStyle(SpanStyle(color = color, fontWeight = FontWeight.Bold)) {
                append(context.resourceString("envision_calib360_note_title"))
                append(". ")
            }
            // text is looked up as a resource key, so passing already-translated text here would
            // not show that text as given.
            append(context.resourceString(text))
        },
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(NoteCardCornerRadius))
            .background(AppColors.surface)
            .padding(NoteCardPadding),
        style = UniTypography.textStyle(TextRole.BodySecondary),
        color = AppColors.textSecondary
    )
}
