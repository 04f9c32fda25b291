/*
 * Shows a 16 dp icon tinted with AppColors.y in one of two modes. With useVectorAsset set, it
 * shows a visible or not-visible vector chosen by the visible flag; otherwise it shows a fixed
 * altitude image.
 */
package ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun iconVisibility(
    useVectorAsset: Boolean,
    modifier: Modifier = Modifier,
    visible: Boolean
) {
    if (useVectorAsset) {
        // Only this branch reads visible, using it for both the drawable and the content
        // description.
        val resId = if (visible) R.drawable.ic_visible else R.drawable.ic_not_visible
        val vector = ImageVector.vectorResource(id = resId)
        Icon(
            imageVector = vector,
            contentDescription = if (visible) "Visible" else "Not visible",
            modifier = modifier.size(16.dp),
            tint = AppColors.y
        )
    } else {
        // The altitude drawable is drawn through Image, so its tint comes from a ColorFilter
        // rather than from Icon's tint.
        val resId = R.drawable.ic_altitude
        Image(
            painter = painterResource(id = resId),
            contentDescription = "Altitude",
            modifier = modifier.size(16.dp),
            colorFilter = ColorFilter.tint(AppColors.y)
        )
    }
}
