/*
 * Draws a fixed-height, rounded and bordered card holding an icon badge, a title and an optional
 * description, all centered horizontally. All sizes come from HubDimens. The card reacts to taps
 * only when a click callback is supplied.
 */
package app.hub.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.subtleBorder

@Composable
fun HubCard(
    iconRes: Int,
    title: String,
    desc: String?,
    badgeState: AccountOkRecomposeScope?,
    onClickBody: (() -> Unit)?,
    modifier: Modifier,
) {
    val cardHeight = HubDimens.headerHeight
    val shape = RoundedCornerShape(HubDimens.paddingLarge)
    val pad = HubDimens.paddingMedium
    // Order matters in this chain. Clip comes before background so the fill follows the rounded
    // shape. Clickable comes before padding so that taps in the padded edge also count. A null
    // onClickBody adds an empty Modifier, which leaves no click handling or ripple.
    val baseMod = modifier
        .height(cardHeight.dp)
        .fillMaxWidth()
        .clip(shape)
        .background(AppColors.cardBackground)
        .subtleBorder(HubDimens.paddingLarge)
        .then(if (onClickBody != null) Modifier.clickable { onClickBody() } else Modifier)
        .padding(horizontal = pad.dp)
    Column(
        modifier = baseMod,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // badgeState may be null and is passed on unchanged. The top padding separates the badge
        // from the card's top edge.
        UniHubIconBadge(iconRes, 0f, badgeState, Modifier.padding(top = HubDimens.paddingSmall))
        Text(
            title,
            Modifier.padding(top = HubDimens.spacingSmall),
            AppColors.titleColor,
            style = UniTypography.textStyle(TextRole.BodySecondary),
        )
        // A null description omits this Text entirely, so it reserves no space.
        if (desc != null) {
            Text(
                desc,
                Modifier.padding(top = HubDimens.spacingTiny),
                AppColors.subtitleColor,
                style = UniTypography.textStyle(TextRole.BodySecondary),
            )
        }
        // Takes all height left in the fixed-height card, which keeps the badge, title and
        // description packed at the top.
        Spacer(Modifier.weight(1f))
    }
}
