/*
 * Lays out an instrument header as a row with a framed square slot on the left and text on the
 * right. The slot holds whatever content the caller passes in. The text column shows the
 * upper-cased name, the category and a badge row built from the instrument type.
 */
package galbetec.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.data.geo.InstrumentType
import app.ui.border.subtleBorder
import app.modifiers.ModifierExtensions

@Composable
fun GalbeTecHeader(name: String, category: String, type: InstrumentType, modifier: Modifier = Modifier, imageSize: Dp = 96.dp, imageContent: @Composable (() -> Unit)) {

  Row(modifier = modifier, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // The slot is clipped to rounded corners before the background is drawn, so the fill
        // follows the 8.dp corners, and the border uses the same radius.
        Box(
          modifier = ModifierExtensions.roundedClip(Modifier.size(imageSize), 8.dp).background(AppColors.surface).subtleBorder(8.dp), contentAlignment = Alignment.Center) {
            // The content is only centred here, and its own size is up to the caller within
            // imageSize.
            imageContent()
        }

        Spacer(Modifier.width(16.dp))

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
              // The name may wrap to two lines, while the category below is cut to one.
              Text(text = name.uppercase(), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH2), maxLines = 2)
              Text(text = category, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary), maxLines = 1)

              Spacer(Modifier.height(8.dp))

              // The badges depend only on the type, not on the name or category.
              UniDeviceBadgesRow(type)
        }
  }
}
