/*
 * Lays out the add-device scanning screen inside the constraints of a BoxWithConstraintsScope, top
 * to bottom: an animated device list, a centered progress ring with a badge, a title and a
 * searching caption, an optional hint overlay and a clickable Wi-Fi card. Constructor values stay
 * fixed for one instance, while expandedState, progressState and scaleState are read during
 * composition, so their changes recompose the layout. The same onClick both dismisses the hint
 * overlay and handles taps on the Wi-Fi card.
 */
package addDevice

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.components.AlertSeverity
import ui.components.StatusBadge
import progress.UniCircularProgress
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import wifi.supportsPersistentWifi

/** Content of the add-device scanning screen: device list, progress indicator, searching message and the Wi-Fi card. */
@Suppress("LongParameterList")
class ScanningLayout(
    private val expanded: Boolean,
    private val hintText: String?,
    private val onClick: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val items: List<AddDeviceItem>,
    private val spacing: Dp,
    private val excludedIds: Set<String>,
    private val onSelect: (String, String?) -> Unit,
    private val scale: Float,
    private val progressState: State<Float>,
    private val scaleState: State<Float>
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    @Suppress("LongMethod")
    override fun invoke(scope: BoxWithConstraintsScope) {
        // maxHeight comes from the incoming constraints; halfHeight caps the list, so with 800.dp
        // available the list is at most 400.dp tall.
        val totalHeight = scope.maxHeight
        val halfHeight = totalHeight / 2
        // The list shows only when both the constructor flag and the mutable state are true;
        // either one being false hides it.
        val showList = expanded && expandedState.value
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Expanding from the top and shrinking toward the top make the list grow and collapse
            // downward from the screen edge, with one spring for both size and fade.
            AnimatedVisibility(
                visible = showList,
                enter = expandVertically(animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f), expandFrom = Alignment.Top) + fadeIn(animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f)),
                exit = shrinkVertically(animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f), shrinkTowards = Alignment.Top) + fadeOut(animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f))
            ) {
                AddDeviceListStep(
                    modifier = Modifier.heightIn(max = halfHeight),
                    items = items,
                    spacing = spacing,
                    excludedIds = excludedIds,
                    onSelect = onSelect,
                    scale = scale
                )
            }
            // This spacer and the one below the caption both have weight 1f, so they split the
            // leftover height equally and keep the progress block centered between the list and
            // the bottom content.
            Spacer(modifier = Modifier.weight(1f))
            // Adds 24.dp below the progress block only while the list is shown, under the same
            // condition as showList.
            Column(
                modifier = Modifier.padding(bottom = if (expanded && expandedState.value) 24.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The two state values multiply: 0.5 and 1.2 give 0.6. Scaling changes only the
                // drawing, so the block keeps its layout size even at 0.
                Box(
                    modifier = Modifier.scale(progressState.value * scaleState.value),
                    contentAlignment = Alignment.Center
                ) {
                    UniCircularProgress(modifier = Modifier.size(100.dp), strokeWidth = 3.dp)
                    // Drawn after the progress ring, so the badge sits on top of it, both centered
                    // in the Box.
                    StatusBadge(null, 64.dp, AlertSeverity.Normal, true, false, ScanningSlots.badgeContent)
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Visible exactly when showList is false, so the title and the list never appear
                // together.
                AnimatedVisibility(
                    visible = !expanded || !expandedState.value,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = ScanningSlots.titleContent
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = localizedString("add_device_searching_message"),
                    color = AppColors.textTertiary,
                    style = UniTypography.getTextStyle(TextRole.BodyCaption),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            AnimatedVisibility(
                visible = hintText != null,
                enter = expandVertically(animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f)) + fadeIn(),
                exit = shrinkVertically(animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f)) + fadeOut()
            ) {
                // During the exit animation the content is still composed after hintText turns
                // null, so orEmpty gives the overlay an empty string instead of null.
                val hint = hintText.orEmpty()
                AddDeviceOverlay(text = hint, onDismiss = onClick)
            }
            // Modifier order matters here: the 20.dp bottom padding lies outside the background,
            // the click area matches the rounded background, and the inner padding spaces the
            // content inside it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
                    .background(AppColors.cardBackground, RoundedCornerShape(12.dp))
                    .clickable(onClick = onClick)
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.icons8_wifi_32),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    colorFilter = ColorFilter.tint(AppColors.accentLight)
                )
                // Weight 1f gives the text column all the width left after the icon and the
                // trailing arrow.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = localizedString("add_device_wifi_card_title"),
                        color = AppColors.textPrimary,
                        style = UniTypography.getTextStyle(TextRole.BodyPrimary)
                    )
                    val verticalTextResId = "add_device_wifi_card_subtitle"
                    val theme = "add_device_wifi_card_envision_label"
                    // Highlights the label inside the subtitle when it occurs there exactly once
                    val subtitle = buildAnnotatedString {
                        val subtitleText = localizedString(verticalTextResId)
                        val label = localizedString(theme)
                        // With subtitle "Open X now" and label "X", parts is ["Open ", " now"] and
                        // only "X" gets the lavender style. A missing label gives one part and a
                        // repeated one gives three, so both fall back to the plain subtitle.
                        val parts = subtitleText.split(label)
                        if (parts.size == 2) {
                            append(parts[0])
                            val index = pushStyle(SpanStyle(color = AppColors.accentLavender))
                            // Pop runs in finally, so the style stack stays balanced even if the
                            // append throws.
                            try {
                                append(label)
                            } finally {
                                pop(index)
                            }
                            append(parts[1])
                        } else {
                            append(subtitleText)
                        }
                    }
                    Text(text = subtitle, color = AppColors.textTertiary, style = UniTypography.getTextStyle(TextRole.BodyCaption))
                    val context = LocalContext.current
                    // The result is computed once per context and only recomputed when the context
                    // changes. The SDK check runs first, so supportsPersistentWifi is never called
                    // below API 31.
                    val showPersistentHint = remember(context) {
                        Build.VERSION.SDK_INT >= 31 && supportsPersistentWifi(context)
                    }
                    if (showPersistentHint) {
                        Text(
                            text = localizedString("add_device_wifi_card_persistent_hint"),
                            color = AppColors.accentCyan,
                            style = UniTypography.getTextStyle(TextRole.BodyOverline)
                        )
                    }
                }
                // Trailing arrow marks the card as tappable; it is the last child in the row,
                // after the weighted column.
                Text(text = "›", color = AppColors.accentCyan, style = UniTypography.getTextStyle(TextRole.TitleH2))
            }
            // Keeps a fixed 16.dp gap below the card at the bottom of the screen.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
