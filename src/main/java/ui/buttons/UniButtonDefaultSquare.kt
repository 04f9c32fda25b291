/*
 * Renders a rounded, full-width-capable text button whose look follows a load state. Loading shows
 * a small spinner before the title. Success and Error show a check or cross icon and fade in a 1dp
 * border in the matching color. Idle shows only the title. Border color and width animate
 * separately over 300 ms.
 */
package ui.buttons

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.applyPressEffect

@Composable
fun SquareButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: LoadState = LoadState.Idle,
    height: Dp = 44.dp,
    cornerRadius: Dp = 8.dp
) {
    // Every state except Success and Error targets transparent, so leaving those states fades the
    // color out over 300 ms.
    val borderColor by animateColorAsState(
        when (state) {
            LoadState.Success -> AppColors.success
            LoadState.Error -> AppColors.error
            else -> Color.Transparent
        },
        animationSpec = tween(300), label = "borderColor"
    )
    // Width moves between 0dp and 1dp in step with the color. On the way back to Idle, the border
    // stays drawn, though fading, until the width reaches zero.
    val borderWidth by animateDpAsState(
        if (state == LoadState.Success || state == LoadState.Error) 1.dp else 0.dp,
        animationSpec = tween(300), label = "borderWidth"
    )

    val shape = RoundedCornerShape(cornerRadius)

    // Clip comes before background so the fill follows the rounded shape. The border modifier is
    // added only while the animated width is above 0dp, so a settled Idle or Loading button has
    // none. The 24dp padding sits inside the border.
    Row(
        modifier = modifier
            .applyPressEffect(true, pressedScale = 0.98f, pressedAlpha = 0.7f, onClick = onClick)
            .height(height)
            .clip(shape)
            .background(AppColors.buttonBackground)
            .then(
                if (borderWidth > 0.dp) Modifier.border(borderWidth, borderColor, shape)
                else Modifier
            )
            .padding(horizontal = 24.dp)
            .alpha(if (state == LoadState.Loading) 1f else 1f),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each non-idle state puts a leading element and an 8dp spacer before the title, so the
        // content grows by 24dp (spinner) or 22dp (icon), and centering shifts the title right by
        // half that.
        when (state) {
            LoadState.Loading -> {
                CircularProgressIndicator(
                    Modifier.size(16.dp),
                    color = AppColors.textPrimary,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(8.dp))
            }
            LoadState.Success -> {
                // The icon uses the same color as the border target for the state, so icon and
                // outline match once the animation settles.
                Icon(Icons.Default.Check, "Success", Modifier.size(14.dp), AppColors.success)
                Spacer(Modifier.width(8.dp))
            }
            LoadState.Error -> {
                Icon(Icons.Default.Close, "Error", Modifier.size(14.dp), AppColors.error)
                Spacer(Modifier.width(8.dp))
            }
            else -> {}
        }

        // The title is drawn in every state, including Loading; only the leading element changes.
        Text(title, color = AppColors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}
