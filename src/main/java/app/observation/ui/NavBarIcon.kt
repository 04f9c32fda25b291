/*
 * Draws the watch-later drawable as a 28 dp navigation bar icon, tinted with the theme icon colour
 * at the alpha passed in when the class is built.
 */
package app.observation.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors.IconTint

/**
 * Icon composable for the navigation bar, tinted with the given [alpha].
 */
class NavBarIcon(
    private val alpha: Float,
) {

    @Composable

    internal fun Content() {
        Icon(
            painter = painterResource(R.drawable.baseline_watch_later_24),
            contentDescription = "Watch Later",
            modifier = Modifier.size(28.dp),
            tint = IconTint.copy(
                alpha = alpha
            )
        )
    }
}
