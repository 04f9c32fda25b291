/*
 * Draws a full-height error screen with a square picture layered over a wide banner, then a
 * centered title and body text, held above a fixed gap at the bottom. The outer column fills the
 * height, the weighted inner column takes what the bottom spacer leaves, and text colors come from
 * the current theme color scheme.
 */
package app.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography

@Composable
fun errorPage(
  modifier: Modifier = Modifier,
  imageId: Int,
  bannerId: Int,
  title: String,
  text: String
) {
  Column(
    modifier = modifier
      .fillMaxHeight(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Weight 1 gives this column all the height that the 56dp spacer below does not use, so the
    // content never runs into that gap.
    Column(
      modifier = Modifier
        .weight(1F)
        .padding(16F.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {


      // With fill set to false the box may end up smaller than its weighted share, and the aspect
      // ratio keeps its height at width divided by 2.625, so 336dp wide gives 128dp tall.
      Box(
        modifier = Modifier
          .weight(1F, fill = false)
          .aspectRatio(2.625F)
          .fillMaxWidth()
          .padding(8F.dp),
        contentAlignment = Alignment.Center
      ) {
        // Drawn first, the banner lies behind the picture, and Crop fills its box and cuts off
        // whatever overflows.
        Image(
          painter = painterResource(id = bannerId),
          contentDescription = "",
          modifier = Modifier
            .aspectRatio(2.625F)
            .padding(8F.dp),
          contentScale = ContentScale.Crop
        )

        // Drawn last, this square sits on top, centered by the box.
        Image(
          painter = painterResource(id = imageId),
          contentDescription = "",
          modifier = Modifier
            .aspectRatio(1F),
        )
      }

      Spacer(Modifier.height(16F.dp))

      Text(
        title,
        color = AppTheme.localColorScheme.current.titleText(),
        textAlign = TextAlign.Center,
        style = (AppTypography.headline)
      )

      Spacer(Modifier.height(4.dp))

      Text(
        text,
        color = AppTheme.localColorScheme.current.bodyText(),
        textAlign = TextAlign.Center,
        style = (AppTypography.body)
      )
    }

    Spacer(Modifier.height(56.dp))
  }
}
