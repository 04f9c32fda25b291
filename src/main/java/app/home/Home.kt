package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The home screen that UniAppRootView always draws under the splash and onboarding overlays: the
 * sky backdrop and, above it, the home content (live button, search field, pills, the sheets and
 * dialogs it presents).
 */
object HomeScreen {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val sheetDetentState = remember { mutableStateOf<Dp>(0.dp) }
        val showGalleryState = remember { mutableStateOf(false) }
        val isQuaratorSearchActiveState = remember { mutableStateOf(false) }
        val peekHeightPx = with(LocalDensity.current) { sheetDetentState.value.toPx() }
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            HomeContentView(sheetDetentState, peekHeightPx, showGalleryState, isQuaratorSearchActiveState, null)
        }
    }

    /** Ends the swipe-up hint for good: it is hidden and not shown again this launch. */
    @JvmStatic
    fun endSwipeUpHint() {
        SwipeUpHintController.hintJob?.cancel()
        SwipeUpHintController.hintJob = null
        SwipeUpHintController.hintDismissed = true
        SwipeUpHintController.hintVisible.value = false
        SwipeUpHintController.overlayVisible.value = false
    }

    /** Ends the hint shown on the home sheet. */
    @JvmStatic
    fun endSheetHint() {
        SwipeUpHintController.sheetVisible.value = false
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun readMutableFlag(state: MutableState<Boolean>): Boolean = state.value
}

// The forms in which the files of this package call the helpers above.
fun setFlag(state: MutableState<Boolean>, value: Boolean) = HomeScreen.setFlag(state, value)

fun setSearchDialogShown(state: MutableState<Boolean>, value: Boolean) = HomeScreen.setFlag(state, value)

fun endSheetHint() = HomeScreen.endSheetHint()
