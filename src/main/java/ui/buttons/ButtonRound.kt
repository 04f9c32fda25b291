/*
 * Shows a tappable image from a fixed drawable resource, tinted through a ColorFilter (white by
 * default), with press feedback and click handling supplied by applyPressEffect.
 */
package ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.theme.applyPressEffect

@Composable
fun ButtonRound(
    icon: AssetRef,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = Color.White
) {
    Image(
        painter = painterResource(R.drawable.asset_ref_icon),
        contentDescription = null,
        modifier = modifier
            .applyPressEffect(
                onClick = onClick
            ),
        colorFilter = ColorFilter.tint(tint)
    )
}

/**
 * Calls ButtonRound with a newly constructed AssetRef and forwards the other arguments unchanged.
 */
@Composable
fun ButtonRoundPreview(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = Color.White
) {
    ButtonRound(
        icon = AssetRef(),
        onClick = onClick,
        modifier = modifier,
        tint = tint
    )
}
