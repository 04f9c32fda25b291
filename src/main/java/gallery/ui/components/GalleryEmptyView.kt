/*
 * Draws a centered placeholder made of a pulsing icon card, an uppercased title and a smaller
 * caption, with all text and the icon taken from app resources.
 */
package gallery.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.components.ComposeCallback as GlowColor
import ui.components.glowingCard

@Composable
fun GalleryEmptyView(modifier: Modifier = Modifier) {
  // The caller's modifier is applied first, then fillMaxSize and 16dp side padding, so
  // Arrangement.Center centers the group in whatever space that modifier leaves.
  Column(
    modifier =
      modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Center
  ) {
    glowingCard(
      iconRes = R.drawable.ak_captures,
      size = 56.dp,
      callback = GlowColor.Info,
      repeatPulse = true
    )
    // This Spacer has no size of its own, but its 24dp top padding still adds that much height
    // between the card and the title.
    Spacer(modifier = Modifier.padding(top = 24.dp))
    // Kotlin's uppercase() uses the root locale, so the resource string can stay mixed-case and
    // the result does not change with the device language.
    Text(
      text = stringResource(R.string.gallery_empty_no_captures).uppercase(),
      color = AppColors.textPrimary,
      style = UniTypography.textStyle(TextRole.TitleH2),
      textAlign = TextAlign.Center
    )
    Text(
      text = stringResource(R.string.gallery_empty_start_capturing),
      color = AppColors.textSecondary,
      style = UniTypography.textStyle(TextRole.BodyCaption),
      textAlign = TextAlign.Center,
      modifier = Modifier.padding(top = 8.dp)
    )
  }
}
