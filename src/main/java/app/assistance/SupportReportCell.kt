/*
 * Draws the report-a-problem row: an info icon on a circular backdrop, a fixed title over a
 * caller-supplied description, and an optional trailing spinner. SupportReportRow turns its flags
 * into SupportReportRowContent's constructor arguments and calls the instance at once with three
 * nulls, which invoke ignores. Whether the row takes clicks, is dimmed or shows the spinner
 * depends only on the disabled and loading values held by the content class.
 */
package app.assistance

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import com.fentavel.valrevik.v5.R

/**
 * Report-a-problem row: clickable unless disabled, dimmed while disabled and not loading,
 * with a spinner while loading.
 */
class SupportReportRowContent(
    private val disabled: Boolean,
    private val onClick: () -> Unit,
    private val loading: Boolean,
    private val description: String,
    private val descriptionColor: Color,
) {
    @Composable
    operator fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any {
        // Clickable comes before padding, so the padded area also takes taps. Alpha falls to 0.6
        // only when the row is disabled and not loading, so a running check keeps the row and its
        // spinner at full opacity.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (disabled) Modifier else Modifier.clickable(onClick = onClick),
                )
                .alpha(if (disabled && !loading) 0.6f else 1f)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping before background keeps the backdrop circular rather than square.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(AppColors.iconBackground),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription leaves the icon out of accessibility output; the title
                // text below carries the meaning.
                Image(
                    painter = painterResource(id = R.drawable.icon_info_hstyle),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            // A weight of 1 lets the text column take all leftover width, which pushes the spinner
            // to the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.report_a_problem),
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                )
                Text(
                    text = description,
                    color = descriptionColor,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
            }
            // Loading is the only condition for the spinner; disabled has no effect on it.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = AppColors.textPrimary,
                    strokeWidth = 2.dp,
                )
            }
        }
        // Unit satisfies the Any return type; the three arguments are
        // unused.
        return Unit
    }
}

/**
 * The row inside [SupportReportCell]: [grayedOut] (report sent or being checked) takes clicks
 * away; a sent report ([disabled]) is dimmed, a check still running shows the spinner.
 */
@Composable
fun SupportReportRow(
    grayedOut: Boolean,
    onClick: () -> Unit,
    disabled: Boolean,
    description: String,
    descriptionColor: Color,
) {
    // Worked cases: grayedOut=true with disabled=false gives disabled=true and loading=true, so
    // there are no clicks, no dimming and a spinner. grayedOut=true with disabled=true gives
    // loading=false, so the row is dimmed with no spinner. grayedOut=false gives a clickable,
    // undimmed row.
    SupportReportRowContent(grayedOut, onClick, grayedOut && !disabled, description, descriptionColor)(null, null, null)
}
