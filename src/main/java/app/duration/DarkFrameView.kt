/*
 * Shows the dark-frame acquisition screen: a centred title and description above a card holding a
 * label, a percentage and a progress bar. It reads stage and progress fraction from
 * UniScienceStore's state flows, so the screen recomposes whenever either changes. The fraction
 * drives both the percentage text and the bar, and the stage only decides the bar's colour.
 */
package app.duration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.science.AcquisitionStatus
import app.science.UniScienceStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun DarkFrameView(viewModel: UniScienceStore) {
    val stage by viewModel.stageState.collectAsState()
    // The fraction is treated as a 0..1 value: it is scaled by 100 for the percentage and passed
    // straight to the bar, which fills over that range.
    val progressFraction by viewModel.progressFractionState.collectAsState()
    // Only the DarkFrameDone stage counts as done; every other stage draws the bar in the pending
    // colour.
    val isDone = stage == AcquisitionStatus.DarkFrameDone

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer adds to the column's 16 dp top padding and is followed by the 16 dp item
        // gap, so the title sits well below the top edge.
        Spacer(modifier = Modifier.height(16.dp))

        // Title
        Text(
            text = stringResource(2131888362),
            style = UniTypography.style(TextRole.TitleH2),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center
        )

        // Description
        Text(
            text = stringResource(2131888360),
            style = UniTypography.style(TextRole.BodySecondary),
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center
        )

        // Progress card
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColors.cardBackground)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Progress label and percentage
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The label reuses the title's string resource; weight(1f) lets it take the free
                // width so the percentage sits at the row's end.
                Text(
                    text = stringResource(2131888362),
                    style = UniTypography.style(TextRole.BodySecondary),
                    color = AppColors.textPrimary,
                    modifier = Modifier.weight(1f)
                )
                // toInt truncates toward zero, so a fraction of 0.456 shows 45% and only a full
                // 1.0 shows 100%.
                Text(
                    text = "${(progressFraction * 100).toInt()}%",
                    style = UniTypography.style(TextRole.BodySecondary),
                    color = AppColors.textPrimary
                )
            }

            // Progress bar
            LinearProgressIndicator(
                progress = { progressFraction },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp)),
                color = if (isDone) AppColors.progressDone else AppColors.progressPending,
                trackColor = AppColors.cardBackground,
                drawStopIndicator = {}
            )
        }
    }
}
