/*
 * Shows a compact, full-width row with rounded corners and a thin accent border at 30% alpha,
 * holding a 10dp target icon tinted with the accent color. The icon has no content description, so
 * accessibility services treat it as decorative.
 */
@file:JvmName("TargetCard")

package app.statusheader

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.helpers.roundedBorder
import app.helpers.roundedClip
import app.theme.AppColors

// The modifier argument is not applied; the card always starts from the plain Modifier
@Composable
fun targetCard(companion: Modifier.Companion){
    Row(
        modifier = Modifier
            .fillMaxWidth()
                .roundedClip(6f)
                .roundedBorder(6f,0.5.dp, AppColors.accent.copy(alpha = 0.3f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row's 6dp spacing applies only between children, so with this single icon it adds no
        // space.
        Image(
            painter = painterResource(id = R.drawable.ic_target),
            contentDescription = null,
            modifier = Modifier.size(10.dp),
            colorFilter = ColorFilter.tint(AppColors.accent),
        )
    }
}
