/*
 * Draws a small circular clickable button whose icon and spoken label flip with passwordVisible.
 * The button keeps no state of its own, so the caller must flip passwordVisible inside onToggle or
 * the icon never changes. All sizes and colors come from VisibilityToggleStyle.
 */
package app.ui.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

/** Round show/hide toggle for a password field. */
@Composable
fun PasswordVisibilityToggle(
    passwordVisible: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier.Companion = Modifier,
) {
    // Clip comes before background so the translucent overlay is painted as a circle, and before
    // clickable so the press indication is clipped to the circle too.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(VisibilityToggleStyle.iconSize)
            .clip(CircleShape)
            .background(VisibilityToggleStyle.overlayColor)
            .clickable { onToggle() },
    ) {
        // While the password is shown, the icon offers to hide it, and the reverse. The 20 dp icon
        // sits centered in the 24 dp circle, leaving 2 dp on each side.
        Image(
            painter = painterResource(
                if (passwordVisible) R.drawable.ic_visibility_off_24 else R.drawable.ic_visibility_24,
            ),
            contentDescription = if (passwordVisible) "Hide password" else "Show password",
            modifier = Modifier.size(VisibilityToggleStyle.smallIconSize),
            colorFilter = ColorFilter.tint(VisibilityToggleStyle.tintColor),
        )
    }
}
