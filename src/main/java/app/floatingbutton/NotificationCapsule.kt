/*
 * Shows one transient notification as a rounded capsule holding an icon and a single line of text,
 * and hides it again on its own timer. A keyed effect copies the incoming info into local state,
 * turns on `isShowing`, then a moment later turns on `isRevealed`. `isRevealed` drives the
 * animated alpha, and `isShowing` decides whether anything is composed at all. The size of the
 * icon and the text comes from the capsule `style`. The colors come from the info's own style
 * together with the day/night signal read from `QuaratorStore`.
 */
package app.floatingbutton

import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logEvent
import app.location3.QuaratorStore
import kotlinx.coroutines.delay
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.collectAsState
import org.koin.compose.koinInject

/**
 * COMPOSABLE: NotificationCapsule
 *
 * Renders a notification capsule overlay.
 *
 * USAGE:
 *   NotificationCapsule(info = pendingNotification, style = NotificationStyle.Button)
 *
 * Pass a non-null `info` to show a notification.
 * When `info` flips to null, the capsule auto-hides.
 * Each notification auto-dismisses after its own `duration` (in ms).
 *
 * Returns early without rendering if no info is present.
 */
@Composable
fun NotificationCapsule(
    info: UniFloatingNotificationInfo?,
    style: NotificationStyle,
    modifier: Modifier = Modifier
) {

    // ── INTERNAL STATE ────────────────────────────────────────────────
    var current   by remember { mutableStateOf<UniFloatingNotificationInfo?>(null) }
    // Drives the fade: true targets alpha 1, false targets alpha 0.
    var isRevealed by remember { mutableStateOf(false) }
    // Keeps the capsule composed while it fades out, so it can reach alpha 0 before it is removed.
    var isShowing  by remember { mutableStateOf(false) }

    // ── AUTO-DISMISS ON NEW INFO ──────────────────────────────────────
    LaunchedEffect(info) {
        // The effect restarts whenever `info` changes, which cancels the previous run mid-delay,
        // so a replaced notification never runs its own dismiss steps.
        if (info == null) {
            AppLogger.logEvent(
                "[Capsule] CLEARED externally, current='${current?.message}'",
                LogCategory.AppUi
            )
            isRevealed = false
            // Waits for the fade-out before removing the capsule, so it does not vanish abruptly.
            delay(400L)
            isShowing  = false
            current    = null
            return@LaunchedEffect
        }
        AppLogger.logEvent(
            "[Capsule] NEW notification: '${info.message}' style=${info.style.name} duration=${info.duration}ms",
            LogCategory.AppUi
        )
        // A new notification overwrites the one on screen at once, with no queue.
        current    = info
        isShowing  = true
        // Composes the capsule at alpha 0 first, so flipping `isRevealed` afterwards produces a
        // visible fade-in rather than an instant pop.
        delay(50)
        isRevealed = true
        AppLogger.logEvent("[Capsule] REVEALED: '${info.message}'", LogCategory.AppUi)
        // With the default 3500 ms, the capsule stays fully revealed for 3.5 s, then spends 400 ms
        // fading before it is removed.
        delay(info.duration)
        AppLogger.logEvent(
            "[Capsule] AUTO-DISMISS after ${info.duration}ms: '${info.message}'",
            LogCategory.AppUi
        )
        isRevealed = false
        delay(400L)
        isShowing  = false
        // Clearing `current` makes the next composition return at the `current ?: return` check,
        // before anything below it runs.
        current    = null
    }

    // ── EARLY EXIT if no active notification ─────────────────────────
    val activeInfo = current ?: return

    // ── observe day/night theme ───────────────────────────────────────
    val quarator = koinInject<QuaratorStore>()
    // The collected value feeds both the background and the content color, so a theme change
    // recolors the capsule on recomposition.
    val effectiveSignals by quarator.effectiveDayNight.collectAsState()

    // ── ANIMATED ALPHA ────────────────────────────────────────────────
    val alpha by animateFloatAsState(
        targetValue = if (isRevealed) 1f else 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioLowBouncy,
            stiffness = 300f
        ),
        label = "notifAlpha"
    )

    // ── EARLY EXIT if fully hidden ────────────────────────────────────
    if (!isShowing) return

    // ── DIMENSION VALUES ──────────────────────────────────────────────
    val articleWidth = when (style) {
        NotificationStyle.Button -> CalculateTerrainContinuation.iconSizeNormal
        NotificationStyle.PiP    -> CalculateTerrainContinuation.iconSizeWider
    }
    val fontSp = when (style) {
        NotificationStyle.Button -> CalculateTerrainContinuation.textSizeNormal
        NotificationStyle.PiP    -> CalculateTerrainContinuation.textSizeWider
    }
    // Text color follows day/night contrast signal
    val dayNight = effectiveSignals
    // The same color tints the icon and, after conversion, the text.
    val textColor = activeInfo.style.contentColor(dayNight)

    // ── RENDER ────────────────────────────────────────────────────────
    Row(
        modifier = modifier
            .alpha(alpha)
            .height(CalculateTerrainContinuation.capsuleHeight.dp)
            .background(
                color = activeInfo.style.backgroundColor(dayNight),
                shape = RoundedCornerShape(CalculateTerrainContinuation.cornerRadius.dp)
            )
            .padding(horizontal = CalculateTerrainContinuation.horizontalPadding.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            CalculateTerrainContinuation.itemSpacing.dp
        )
    ) {

        // No content description is given, so screen readers get only the message text.
        Icon(
            imageVector = activeInfo.icon,
            contentDescription = null,
            modifier = Modifier.size(articleWidth.dp),
            tint = textColor
        )

        // TextView inside AndroidView — controls font size
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    // Set in `factory`, which runs when the TextView is created; `update` below
                    // sets only the text and the color.
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSp.toFloat())
                    // Single line plus an end ellipsis keeps the capsule at its fixed height; long
                    // messages are cut with "…".
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }
            },
            update = { textView ->
                textView.text = activeInfo.message
                textView.setTextColor(
                    android.graphics.Color.argb(
                        (textColor.alpha * 255).toInt(),
                        (textColor.red   * 255).toInt(),
                        (textColor.green * 255).toInt(),
                        (textColor.blue  * 255).toInt()
                    )
                )
            }
        )
    }
}
