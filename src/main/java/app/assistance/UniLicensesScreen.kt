/*
 * Lays out a licenses page as a full-size column: a 56 dp top bar holding a close button and a
 * centered title, then an Android view built by UniWebViewWrapper. The AndroidView has only a
 * factory and no update block, so the view is created once and recomposition does not refresh it.
 */
package app.assistance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonClose

/**
 * Open Source Licenses Screen.
 *
 * A top bar with a close button and title above a full-size Android view.
 */
@Composable
fun UniLicensesScreen(onClose: () -> Unit) {
    // The bar has a fixed height, so the body's fillMaxSize can only take the height left below
    // the bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top bar with back button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Closing is passed straight to the caller's onClose, because the screen holds no
            // state of its own.
            ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp),
            )
            // The title is centered on the full bar width rather than the space beside the button,
            // so a long title can overlap the button.
            Text(
                text = stringResource(R.string.settings_open_source_licenses),
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleH3),
                modifier = Modifier.align(Alignment.Center),
            )
        }
        // Body: the licenses content as an Android view
        AndroidView(
            factory = { context ->
                UniWebViewWrapper().create(context)
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
