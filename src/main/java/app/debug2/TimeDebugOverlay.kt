/*
 * A Compose overlay for driving DaylightController's manual clock. It can jump by fixed offsets or
 * play time forward or backward at a chosen speed. Playback runs a Timer that executes
 * DebugTickTask every 67 ms. That task reads the same speedIndex state the UI writes, so changing
 * the index alters a running timer's rate. The Timer lives in a MutableState so that stopTimer,
 * resetPlayback and startPlayback can cancel it.
 */
@file:OptIn(ExperimentalTime::class)

package app.debug2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.quarator.DaylightController
import app.ui.compose2.ButtonLabel
import app.ui.compose2.ComposeBlock
import modifiers.ModifierExtensions
import java.util.Timer
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration
import galbetec.ui.components.StateSetter

@Composable
fun JumpButton(
    label: String,
    value: Long,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        content = { ButtonLabel(label, value, 1) }
    )
}

@Composable
fun ManualBadge() {
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = Color(0xFFFFA726).copy(
            alpha = 0.2f
        ),
        content = ArticleDimens.badgeContent
    )
}

@Composable
fun UniTimeDebugOverlay(
    onClose: () -> Unit
) {
    DaylightController.currentInstantState.collectAsState()
    val speedIndex = remember { mutableIntStateOf(0) }
    val expanded = remember { mutableStateOf(true) }
    val timer = remember { mutableStateOf<Timer?>(null) }
    // Entries are clock-seconds per real second, applied per 67 ms tick. 86400 advances about
    // 5,789 s per tick, roughly one day per second, and index 0 pauses.
    val speeds = remember {
        listOf(
            0.0, 10.0, 30.0, 100.0, 300.0, 1000.0, 3600.0, 86400.0
        )
    }
    // Keyed on Unit, the effect is set up once for the overlay's time in composition.
    DisposableEffect(Unit) {
        StateSetter(19, timer).invoke(this)
    }
    Surface(
        modifier = ModifierExtensions.decorate(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            12
        ),
        color = Color.Black.copy(alpha = 0.85f),
        shadowElevation = 4.dp,
        content = {
            ComposeBlock(expanded, onClose, speedIndex, timer, speeds)
        }
    )
}

/**
 * Entering manual mode first anchors the clock at the real current instant, so the offset applies
 * to now. 3600 moves one hour ahead and -3600 one hour back.
 */
fun applyTimeOffset(seconds: Long) {
    if (!DaylightController.manualMode) {
        DaylightController.setManualTime(Clock.System.now())
    }
    val current_instant = DaylightController.currentInstantState.value
    val current_instant2 = current_instant
    DaylightController.setManualTime(current_instant2 + seconds.toDuration(DurationUnit.SECONDS))
}

fun startPlayback(
    speedIndex: MutableIntState,
    timer: MutableState<Timer?>,
    speeds: List<Double>,
    index: Int
) {
    speedIndex.intValue = index
    // Index 0 means paused, so it only cancels any running timer.
    if (index == 0) {
        stopTimer(timer)
        return
    }
    // Cancelling first keeps at most one playback timer stored in the state.
    stopTimer(timer)
    if (!DaylightController.manualMode) {
        DaylightController.setManualTime(Clock.System.now())
    }
    // A non-daemon Timer thread. It fires at delay 0 and then every 67 ms, matching the tick
    // length DebugTickTask assumes.
    val animTimer = Timer(false)
    animTimer.scheduleAtFixedRate(DebugTickTask(0, speeds, speedIndex), 0L, 67L)
    timer.value = animTimer
}

/**
 * Resetting pauses playback but leaves DaylightController in manual mode at its current instant.
 */
fun resetPlayback(speedIndex: MutableIntState, timer: MutableState<Timer?>) {
    speedIndex.intValue = 0
    stopTimer(timer)
}

/**
 * Cancelling and then clearing the state makes a repeat call a no-op.
 */
fun stopTimer(timer: MutableState<Timer?>) {
    timer.value?.cancel()
    timer.value = null
}
