package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.TextRole
import app.theme.UniTypography

/**
 * Compact banner suggesting a reconnect to a device.
 *
 * @param deviceName name of the suggested device
 * @param onConnect callback when the user taps the pill
 * @param onDismiss callback handed to the banner's pointer input handler
 * @param suffix text appended after the device name
 * @param message text shown inside the pill
 * @param emphasized raises the opacity of the background tint
 * @param modifier modifier applied to the banner
 */
@Composable
fun showBanner(
    deviceName: String,
    onConnect: () -> Unit,
    onDismiss: () -> Unit,
    suffix: String,
    message: String,
    emphasized: Boolean,
    modifier: Modifier,
) {
    // Vertical offset of the banner, shared with the pointer input handler.
    val displacementY = remember { mutableFloatStateOf(0f) }
    // One shape is shared by the shadow, clip and border, so all three trace the same outline.
    val bannerShape = RoundedCornerShape(BootloaderMigrationStep.cornerRadius)

    // Shared by the icon tint and the device-name span, so changing it recolors both together.
    val bannerTintColor = Color.White

    // The lambda-typed offset is read at placement time, so changes to displacementY move the
    // banner without recomposing it. The cast holds because an extension lambda is a Function1 on
    // its receiver, and variant 0 ignores that receiver and returns an IntOffset. remember keeps
    // one instance across recompositions.
    @Suppress("UNCHECKED_CAST")
    val editState = remember { FloatStateLambda(displacementY, 0) } as Density.() -> IntOffset
    // Rebuilt only when onDismiss changes. It writes the same displacementY that editState reads,
    // so values it stores show up as the banner's vertical offset. The banner follows a vertical
    // drag; released more than 50 px up it is dismissed, otherwise it snaps back.
    val gestureHandler = remember(onDismiss) {
        PointerInputEventHandler {
            detectVerticalDragGestures(
                onDragEnd = { if (displacementY.floatValue < -50f) onDismiss() else displacementY.floatValue = 0f },
                onVerticalDrag = { _, dragAmount -> displacementY.floatValue += dragAmount }
            )
        }
    }

    // Background tint: more opaque when emphasized.
    val scrimColor = Color(0xFF283C83).copy(alpha = if (emphasized) 0.65f else 0.50f)
    val containerColor = Color.Transparent

    // Order matters here. The offset comes first so the shadow, clip, fill and border all move
    // together. The shadow comes before the clip and uses clip = false, so it draws outside the
    // rounded outline. The clip comes before the backgrounds so the fill keeps the rounded
    // corners.
    Column(
        modifier = modifier
            .offset(editState)
            .pointerInput(
                Unit,
                gestureHandler
            )
            .shadow(elevation = 3.dp, shape = bannerShape, clip = false)
            .clip(bannerShape)
            // Translucent fill.
            .background(scrimColor)
            .background(containerColor)
            // Hairline edge.
            .border(
                width = 0.5.dp,
                color = Color.White.copy(alpha = 0.18f),
                shape = bannerShape
            )
            .padding(
                horizontal = BootloaderMigrationStep.horizontalPadding,
                vertical = BootloaderMigrationStep.verticalPadding
            ),
        verticalArrangement = Arrangement.spacedBy(BootloaderMigrationStep.contentSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Line 1: centered (Icon + Text)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(BootloaderMigrationStep.iconSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Equal weights on this spacer and the closing one keep the icon and label centered.
            // The label can still wrap to its two-line limit in the space between them.
            Spacer(Modifier.weight(1f))

            // Icon
            Image(
                painter = painterResource(R.drawable.ic_settings_power_outline),
                contentDescription = null,
                modifier = Modifier.size(BootloaderMigrationStep.iconSize),
                colorFilter = ColorFilter.tint(bannerTintColor),
                contentScale = ContentScale.Fit
            )

            // Label (device name followed by the suffix)
            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = bannerTintColor)) { append(deviceName) }
                    // The leading space separates the suffix from the name. An empty suffix still
                    // appends that space.
                    withStyle(SpanStyle(color = Color.White)) { append(" $suffix") }
                },
                style = UniTypography.textStyle(
                    role = TextRole.TagOverline
                ).copy(
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.Both
                    )
                ),
                textAlign = TextAlign.Center,
                lineHeight = 15.sp,
                maxLines = 2
            )

            Spacer(Modifier.weight(1f))
        }

        // Line 2: tappable pill that triggers onConnect
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(BootloaderMigrationStep.pillHeight)
                .clip(RoundedCornerShape(BootloaderMigrationStep.pillCornerRadius))
                .background(Color.Transparent)
                .border(
                    width = 1.dp,
                    color = Color.White.copy(alpha = 0.4f),
                    shape = RoundedCornerShape(BootloaderMigrationStep.pillCornerRadius)
                )
                .clickable(onClick = onConnect),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = message,
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
