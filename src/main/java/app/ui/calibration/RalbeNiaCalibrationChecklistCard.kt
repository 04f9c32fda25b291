/*
 * Renders a rounded card that lists calibration checklist items. Each item is a row holding an
 * icon and a white label of at most four lines. A Column spaces the rows evenly, and each row
 * centres a fixed-size icon slot vertically against its text. Labels are resolved through
 * ResourceLookup with the Android context read from composition, once per item on every
 * composition.
 */
package app.ui.calibration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.ResourceLookup
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import envision.calibration.steps.ChecklistItem

// helper constants/dimens.
private val cardCornerRadius = 12.dp
private val cardPadding = 20.dp
/**
 * This is the vertical gap between rows. spacedBy adds no gap before the first row or after the
 * last one.
 */
private val listSpacing = 20.dp
private val rowSpacing = 8.dp

// icon slot and the icon drawn centred inside it
private val iconBoxSize = 48.dp
/**
 * A 32 dp icon centred in the 48 dp slot leaves 8 dp on each side. Fit scales every icon into that
 * square, so the text columns line up whatever the icon's own size.
 */
private val iconSize = 32.dp

@Composable
fun RalbeNiaCalibrationChecklistCard(
    items: List<ChecklistItem>,
    modifier: Modifier = Modifier
)
{
    val context = LocalContext.current

    // Background comes before padding in the chain, so the rounded colour also fills the padded
    // border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.cardBackground, shape = RoundedCornerShape(cardCornerRadius))
            .padding(cardPadding),
        verticalArrangement = Arrangement.spacedBy(listSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list gives only the empty padded card, with no rows.
        for (item in items) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(iconBoxSize),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(item.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        contentScale = ContentScale.Fit
                    )
                }

                // The label is resolved again on each recomposition and is not cached.
                val text = ResourceLookup.getFormattedString(context, item.label)
                // fillMaxWidth takes the width left after the icon slot and the 8 dp gap. Text
                // longer than four lines is cut off with an ellipsis.
                Text(text,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = UniTypography.textStyle(
                        TextRole.BodyPrimary
                    )
                )
            }
        }
    }
}
