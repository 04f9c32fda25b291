/*
 * Gathers the observation screen's layout sizes and one-line helpers that read or write a Compose
 * State, so callers get a plain value instead of the state object. The file annotations merge
 * these top-level members into the same JVM facade class, ObservationScreenKt, as the other files
 * that declare that name, so Java callers reach them there.
 */
@file:JvmMultifileClass
@file:JvmName("ObservationScreenKt")

package app.observation.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

/**
 * These three sizes also feed the height budget of ObservationScreen. Changing one moves the live
 * view and the title area, not just the bar or padding.
 */
val NavBarHeight = 60.dp
val MidSpacing = 39.dp
val ContentPadding = 16.dp

/** Read by the screen's effects before they run (the screen's content padding, in dp). */
const val DEFAULT_SPACING = 16f

/**
 * Exposes NavBarHeight to Java under the getter name navBarHeightDp, returning the same 60 dp.
 */
@get:JvmName("navBarHeightDp")
val navBarHeight get() = NavBarHeight

fun isLiveViewAvailable(state: State<Boolean>): Boolean = state.value

fun isAlignmentDone(state: State<Boolean>): Boolean = state.value

/**
 * Writing the state makes every composable that reads it recompose. updateExpanded and
 * updateVisible only forward here.
 */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isFocusing(state: State<Boolean>): Boolean = state.value

fun isTrackingEnabled(state: State<Boolean>): Boolean = state.value

fun isFlashVisible(state: MutableState<Boolean>): Boolean = state.value

fun isAligning(state: State<Boolean>): Boolean = state.value

fun isSlewing(state: State<Boolean>): Boolean = state.value

fun isSuggestionShown(state: MutableState<Boolean>): Boolean = state.value

/**
 * The alpha readers return whatever float the state holds, with no clamping to 0..1.
 */
fun slewingNavBarAlpha(state: State<Float>): Float = state.value

fun bottomBarAlpha(state: State<Float>): Float = state.value

fun isStacking(state: State<Boolean>): Boolean = state.value

/**
 * Reads floatValue, a primitive float, so the value is not boxed as a State<Float> read would box
 * it.
 */
fun aspectRatioOf(state: MutableFloatState): Float = state.floatValue

fun zoomOf(state: MutableFloatState): Float = state.floatValue

fun updateExpanded(state: MutableState<Boolean>, value: Boolean) = setFlag(state, value)

fun updateVisible(state: MutableState<Boolean>, value: Boolean) = setFlag(state, value)

fun isTrue(state: State<Boolean>): Boolean = state.value

fun isDialogOpen(state: State<Boolean>): Boolean = state.value

fun isSheetOpen(state: State<Boolean>): Boolean = state.value

fun isSelected(state: State<Boolean>): Boolean = state.value

fun isOpen(state: State<Boolean>): Boolean = state.value

fun isMenuShown(state: State<Boolean>): Boolean = state.value

fun isExpanded(state: State<Boolean>): Boolean = state.value

fun wasGotoCancelled(state: State<Boolean>): Boolean = state.value

fun <T> getJoystickMode(state: State<T>): T = state.value
