/*
 * Lays out a full-screen calibration page. At the top is a 56.dp bar holding a close button at the
 * start and a centered, localized title; the caller's content follows below it in the same Column.
 * titleKey is a resource key, which defaults to the general calibration title. Content runs in
 * ColumnScope, so callers can use weight and horizontal alignment, and the scaffold adds no
 * scrolling or padding around it.
 */
package app.ui.calibration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.CloseButtons

private val TopBarHeight = 56.dp

@Composable
internal fun CalibrationScaffold(
    onClose: () -> Unit,
    modifier: Modifier,
    titleKey: String = "envision_calib360_title",
    content: @Composable ColumnScope.() -> Unit
) {
    val context = LocalContext.current

    // The background is applied before windowInsetsPadding, so the color fills behind the system
    // bars while the bar and content are kept clear of them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background)
            .windowInsetsPadding(WindowInsets.systemBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Box lets the close button and the title overlap. The title is centered across the full
        // bar width, not just the space after the button, so it stays centered on screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(TopBarHeight),
            contentAlignment = Alignment.TopStart
        ) {
            CloseButtons.ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
            )

            Text(
                text = context.resourceString(titleKey),
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.textPrimary,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // Content starts directly under the top bar with no spacing, so each caller adds its own
        // padding.
        content()
    }
}
