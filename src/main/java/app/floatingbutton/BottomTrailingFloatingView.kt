/*
 * Draws a bottom-trailing row holding a notification capsule and a live button, and keeps the
 * button's type, visibility and warning flag in Compose state derived from a UniDevice. The
 * remembered states are seeded once from the first currentJob. After that they change only through
 * floatingButtonUpdater, run whenever currentJob changes, and through the isVisible effect, which
 * clears them or calls updateButtonState. Visibility drives spring animations of scale and alpha,
 * and the scale is multiplied by a pulse Animatable that is also handed to floatingButtonUpdater.
 * A one-second ticker refreshes the elapsed observing time shown as the button label.
 */
package app.floatingbutton

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.coroutines.EmptyCoroutineContext
import app.filelog.AppLogger
import app.filelog.LogCategory
import button.live.ButtonLiveType
import button.live.LiveButton
import device.UniDevice
import devicetype.isCalibrated
import devicetype.isEnvisionOnline
import devicetype.isTelescopeOnline
import kotlinx.coroutines.delay

@Composable
fun BottomTrailingFloatingView(
    progress: Float,
    modifier: Modifier = Modifier,
    bottomPadding: Float = ButtonColors.floatingbuttonbottompadding,
    bottomPaddingOffset: Float = ButtonColors.floatingbuttonboutomoffest,
    sheetPeekHeightDp: Float = 0.25f,
    currentJob: UniDevice?,
    observingDate: Double?,
    isVisible: Boolean,
    onOpenBottomSheet: () -> Unit
) {
    val padding = ButtonColors.floatingbuttonpadding
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope { EmptyCoroutineContext }
    val context = androidx.compose.ui.platform.LocalContext.current
    // Computed only on first composition, since remember has no keys, so later currentJob values
    // reach this state only through the effects below. Envision is checked before telescope, so a
    // device reporting both gets the binocular type. Comparing with true makes a null online flag
    // count as offline.
    val liveButtonType = remember {
        mutableStateOf(
            when {
                currentJob == null -> ButtonLiveType.None
                currentJob.isEnvisionOnline() == true -> ButtonLiveType.forBinocularJob(currentJob.currentJob.type)
                currentJob.isTelescopeOnline() == true -> when {
                    currentJob.isSelected -> ButtonLiveType.FirmwareUpdate
                    else -> ButtonLiveType.categorizeJob(currentJob.currentJob.type)
                }
                else -> ButtonLiveType.None
            }
        )
    }
    // Starts visible only when the device is telescope- or envision-online; a null device starts
    // hidden.
    val localVisible = remember {
        mutableStateOf(
            (currentJob?.isTelescopeOnline() == true) || (currentJob?.isEnvisionOnline() == true)
        )
    }
    val isWarning = remember { mutableStateOf(false) }
    val notification = remember { mutableStateOf<FloatingNotification?>(null) }
    // Epoch seconds, the same unit observingDate is compared against below.
    var now by remember { mutableStateOf(System.currentTimeMillis() / 1000L) }
    // Keyed on Unit, so the loop lives as long as the composable and is cancelled when it leaves
    // composition.
    LaunchedEffect(Unit) {
        // Keeps the clock for the elapsed observing time current
        while (true) {
            delay(1_000)
            now = System.currentTimeMillis() / 1000L
        }
    }
    // Pulse factor that stays at 1 unless animated elsewhere; it multiplies the show/hide scale.
    val popUpAnimationScale = remember { Animatable(1f) }
    // Hiding shrinks the button to 0.3 rather than 0, and alphaValue does the actual vanishing.
    val scaleValue by
        animateFloatAsState(
            targetValue = if (localVisible.value) 1f else 0.3f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 300f),
            label = "showScale"
        )
    // When visible, the target alpha is progress itself, so the row fades in step with progress;
    // when hidden it goes to 0.
    val alphaValue by
        animateFloatAsState(
            targetValue = if (localVisible.value) progress else 0f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 300f),
            label = "showAlpha"
        )
    val animatedOffsetY by
        animateFloatAsState(
            targetValue = 0f,
            animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
            label = "sheetOffset"
        )
    // These copies of the first job's type, title and device id survive recomposition and are
    // passed by reference to floatingButtonUpdater, which can read and overwrite them.
    val activeJobState = remember { mutableStateOf(currentJob?.currentJob?.type) }
    val jobTitle = remember { mutableStateOf(currentJob?.currentJob?.title) }
    val jobNotified = remember { mutableStateOf(false) }
    val currentDeviceId = remember { mutableStateOf(currentJob?.id) }

    LaunchedEffect(currentJob) {
        // Type and title are reset only when the device id changes. Repeated updates for the same
        // device leave them as they are.
        // A job change of the same device shows its notification, pulses or warns (floatingButtonUpdater).
        floatingButtonUpdater(currentJob, false, progress, context, coroutineScope, currentDeviceId, activeJobState, jobTitle,
            jobNotified, notification, localVisible, liveButtonType, isWarning, popUpAnimationScale)
    }
    // Also runs on first composition. Hiding clears the type and warning at once, while showing
    // recomputes everything from the currentJob captured at that moment.
    LaunchedEffect(isVisible) {
        when {
            !isVisible -> {
                localVisible.value = false
                liveButtonType.value = ButtonLiveType.None
                isWarning.value = false
            }
            else -> updateButtonState(localVisible, liveButtonType, isWarning, currentJob)
        }
    }
    // Elapsed time since observingDate, read as epoch seconds with the fraction truncated by
    // toLong. For a 4000 s difference, h=1 and m=6, giving "1h 06". For 125 s, m=2 and s=5, giving
    // "02:05". A start time in the future gives a null label.
    val observingTimeMinutes: String? =
        observingDate?.let { startUtc ->
            val nowSec = now
            val startSec = startUtc.toLong()
            val isYoung = nowSec - startSec < 0
            if (isYoung) null
            else {
                val diff = (nowSec - startSec).toInt()
                val h = diff / 3600
                val m = (diff % 3600) / 60
                val s = diff % 60
                when {
                    // Uses the default locale, so digits follow the device locale.
                    h > 0 -> String.format("%dh %02d", h, m)
                    else -> String.format("%02d:%02d", m, s)
                }
            }
        }
    val bottomAlignment = Alignment.Bottom
    Row(
        modifier =
            modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .scale(scaleValue * popUpAnimationScale.value)
                .alpha(alphaValue)
                .padding(
                    end = bottomPadding.dp,
                    bottom = padding.dp
                )
                .offset {
                    // The dp sum is rounded to whole pixels here, inside the layout phase.
                    IntOffset(0, (animatedOffsetY + bottomPaddingOffset).dp.roundToPx())
                },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = bottomAlignment
    ) {
        val buttonSize = ButtonColors.floatingbuttonsize
        Box(
            modifier = Modifier.height(buttonSize.dp),
            contentAlignment = Alignment.Center
        ) {
            // The notification is suppressed while progress is 0, so nothing shows while the row
            // is fully faded.
            NotificationCapsule(
                if (progress > 0f) notification.value else null,
                NotificationStyle.Button
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The box is taller than the button by the icon size. Bottom-center alignment keeps the
        // button on the row's bottom line and leaves the extra height above it.
        val btnSize = ButtonColors.floatingbuttoniconsize + buttonSize
        Box(
            modifier = Modifier.size(buttonSize.dp, (btnSize).dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // An uncalibrated device with low battery shows an error while nothing else is live
            val buttonTypeOverride =
                if (liveButtonType.value == ButtonLiveType.None &&
                    currentJob?.isCalibrated == false &&
                    (currentJob?.batteryLevel ?: 100) < 20
                ) {
                    ButtonLiveType.Error
                } else {
                    liveButtonType.value
                }
            LiveButton.uniButtonLive(
                type = buttonTypeOverride,
                onClick = onOpenBottomSheet,
                modifier = Modifier.onGloballyPositioned {},
                icon = liveButtonType.value.icon(),
                size = buttonSize.dp,
                label = observingTimeMinutes
            )
        }
    }
}

/**
 * Recomputes visibility, type and warning from the device. The checks run in a fixed order: no
 * device, not online, envision, then active warning, then telescope. Each earlier branch returns,
 * so an envision device always clears the warning, and a warning only holds back telescope
 * updates.
 */
fun updateButtonState(
    isVisible: MutableState<Boolean>,
    liveButtonType: MutableState<ButtonLiveType>,
    isWarning: MutableState<Boolean>,
    currentJob: UniDevice?
) {
    // Handle immediate device state changes
    if (currentJob == null) {
        // Device explicitly not available - immediate None
        isVisible.value = false
        liveButtonType.value = ButtonLiveType.None
        isWarning.value = false
        AppLogger.instance.logDebug("[UniFloatingButtonContent] No main device, setting liveButtonType = None", LogCategory.AppEventManager)
        return
    }
    val isTelescope = currentJob.isTelescopeOnline() == true
    val isEnvision = currentJob.isEnvisionOnline() == true
    // If neither telescope nor envision is connected, hide immediately
    if (!isTelescope && !isEnvision) {
        // Unlike the null case, the current liveButtonType is left as it is here; only visibility
        // and warning change.
        isVisible.value = false
        isWarning.value = false
        AppLogger.instance.logDebug("[UniFloatingButtonContent] Device is not telescope or envision, setting liveButtonType = None", LogCategory.AppEventManager)
        return
    }
    // Handle envision (always immediate)
    if (isEnvision) {
        val fromJob = ButtonLiveType.forBinocularJob(currentJob.currentJob.type)
        liveButtonType.value = fromJob
        isVisible.value = true
        isWarning.value = false
        return
    }
    // While a warning is active, the telescope type stays frozen; the button is only kept visible.
    if (isWarning.value) {
        isVisible.value = true
        AppLogger.instance.logDebug("[UniFloatingButtonContent] Temporary warning active, skipping update", LogCategory.AppEventManager)
        return
    }
    // Handle telescope connected - apply immediate button state changes
    val requireFirmwareUpdate = currentJob.isSelected
    val fromJob =
        when {
            requireFirmwareUpdate -> ButtonLiveType.FirmwareUpdate
            else -> ButtonLiveType.categorizeJob(currentJob.currentJob.type)
        }
    // Only changes are logged, but the value is assigned on every call.
    if (fromJob != liveButtonType.value) {
        AppLogger.instance.logInfo(
            "[UniFloatingButtonContent] updateButtonState - currentJob.type: ${currentJob.currentJob.type}, requireFirmwareUpdate: $requireFirmwareUpdate -> liveButtonType: $fromJob",
            LogCategory.AppEventManager
        )
    }
    liveButtonType.value = fromJob
    isVisible.value = true
}
