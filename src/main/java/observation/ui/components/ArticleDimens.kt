package observation.ui.components

import app.theme.AppColors
import app.ui.theme.UniTheme

/** The capture button's colours: its ring and disc, the progress ring while a save runs, and the camera icon. */
object ArticleDimens {
    val buttonColor = UniTheme.grey1
    val progressColor = AppColors.accent
    val iconTint = UniTheme.grey10
}
