/*
 * Renders a rounded panel with three stacked parts: a header row with the mission title and a
 * percentage, a horizontal progress bar, and a bottom row with two duration strings at opposite
 * ends. Every value arrives ready to show, and nothing is computed here, so `percent` and
 * `fraction` are drawn separately and only agree if the caller passes matching values. The panel
 * background is read once from the local colour scheme, while each text and bar colour is read
 * where it is used. The title and bar are separated by an 8dp spacer, as are the bar and the
 * durations.
 */
package app.constellation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography

object DarkFramePlayer {
  /**
   * `fraction` sets the filled share of the bar's width, so 0.25 fills a quarter of the track.
   * `percent` is only turned into text, so 42 shows as "42%".
   */
  @Composable
  fun show(
    modifier: Modifier = Modifier,
    missionTitle: String,
    durationAcquired: String,
    durationTotal: String,
    fraction: Float,
    percent: Int
  ) {
    // The shape is only passed to `background`, so the corners round the painted colour but do not
    // clip the children.
    val shape = RoundedCornerShape(8.dp)
    // Read from the composition local at composition time, so a different scheme provided above
    // this call changes the panel colour.
    val backgroundColor = AppTheme.LocalColorScheme.current.panelBackground()
    val headerStyle = AppTypography.heading
    val textStyle = AppTypography.caption
    // `background` comes before `padding` in the chain, so the colour fills the whole panel
    // including the 16dp/8dp inset. Reversing the two would leave the padded border uncoloured.
    Column(
      verticalArrangement = Arrangement.Top,
      modifier = modifier
        .background(backgroundColor, shape)
        .padding(horizontal = 16.dp, vertical = 8.dp),
      content = {
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
          content = {
            Box(
              modifier = Modifier
                .weight(
                  weight = 1f,
                  fill = true
                )
                .height(27.dp),
              contentAlignment = Alignment.CenterStart,
              content = {
                Text(
                  text = missionTitle,
                  color = AppTheme.currentColorScheme().primaryText(),
                  overflow = TextOverflow.Ellipsis,
                  maxLines = 1,
                  style = headerStyle
                )
              }
            )
            Box(
              modifier = Modifier.height(27.dp),
              contentAlignment = Alignment.CenterStart,
              content = {
                Text(
                  text = "$percent%",
                  color = AppTheme.currentColorScheme().primaryText(),
                  overflow = TextOverflow.Ellipsis,
                  maxLines = 1,
                  style = headerStyle
                )
              }
            )
          }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Progress bar: a full-width track with the filled part drawn over it;
        // the fill switches to the completed colour once the fraction reaches 1.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(8.dp),
          contentAlignment = Alignment.TopStart,
          content = {
            Card(
              modifier = Modifier.matchParentSize(),
              backgroundColor = AppTheme.currentColorScheme().surface(),
              content = {}
            )
            Card(
              modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction = fraction),
              backgroundColor = if (fraction < 1.0f) {
                // Any value below 1 uses the accent colour, so 0.999 still draws as in progress.
                AppTheme.currentColorScheme().accent()
              } else {
                // Reached for 1.0 and anything greater. A NaN fraction also lands here, because
                // `NaN < 1.0f` is false in Kotlin.
                AppTheme.currentColorScheme().completed()
              },
              content = {}
            )
          }
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
          content = {
            Text(
              text = durationAcquired,
              color = AppTheme.currentColorScheme().primaryText(),
              style = textStyle
            )
            Text(
              text = durationTotal,
              color = AppTheme.currentColorScheme().primaryText(),
              style = textStyle
            )
          }
        )
      }
    )
  }
}
