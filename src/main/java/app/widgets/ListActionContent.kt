/*
 * Draws a rounded, bordered row that acts as a single button, with a label filling the width and a
 * fixed icon at the end. The modifierEnabled flag controls whether clicks are accepted and
 * switches the background, text and icon colours to their disabled variants.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

@Composable
fun ListActionContent(
  modifier: Modifier,
  modifierEnabled: Boolean,
  onClick: () -> Unit,
  text: String,
) {
  // Remembered so the ripple's press state persists across recompositions instead of being
  // recreated.
  val interactionSource = remember { MutableInteractionSource() }

  // Padding is applied after the background and border, so it insets the content inside the
  // outlined shape rather than adding space outside it.
  Row(
    modifier = modifier
      .clickable(
        interactionSource = interactionSource,
        indication = ripple(color = UniTheme.currentColorScheme.rippleColor()),
        enabled = modifierEnabled,
        onClick = onClick
      )
      .background(
        if (modifierEnabled) UniTheme.currentColorScheme.accent() else UniTheme.currentColorScheme.disabledBackground(),
        RoundedCornerShape(16.dp)
      )
      .border(1.dp, UniTheme.currentColorScheme.outline(), RoundedCornerShape(16.dp))
      .padding(start = 16.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Text(
      text = text,
      modifier = Modifier.weight(1f),
      color = if (modifierEnabled) EnumLabels.currentColorLong() else UniTheme.currentColorScheme.disabledContent(),
      style = AppTypography.body
    )
    Spacer(modifier = Modifier.width(12.dp))
    Box(
      modifier = Modifier.size(40.dp),
      contentAlignment = Alignment.Center
    ) {
      // The empty content description leaves the icon without a spoken label; the row's text
      // carries the meaning.
      Icon(
        painter = painterResource(id = R.drawable.baseline_apps_24), contentDescription = "",
        tint = if (modifierEnabled) EnumLabels.currentColorLong() else UniTheme.currentColorScheme.disabledContent()
      )
    }
  }
}
