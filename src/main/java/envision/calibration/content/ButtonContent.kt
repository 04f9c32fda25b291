/*
 * Holds everything needed to show one highlighted button: the panel it belongs to, its on-screen
 * rectangle, texts with bold words, tips, optional videos and icon.
 */
package envision.calibration.content

import androidx.annotation.DrawableRes
import androidx.compose.ui.geometry.Rect

/**
 * description and buttonIconRes accept null but have no defaults, so callers must still pass them.
 */
data class ButtonContent(
    val panel: BleDevice,
    val buttonRect: Rect,
    val title: String,
    val subtitle: String,
    val description: String?,
    val descriptionBoldWords: List<String>,
    val tips: List<Tip> = listOf(),
    val loopVideoName: String? = null,
    val fullscreenVideoBaseName: String? = null,
    @DrawableRes val buttonIconRes: Int?
)
