// Stand-in for androidx.compose.material3:material3-window-size-class, which the package registry does not
// serve: the size classes of the window, with the breakpoints of Material's window size classes.
package androidx.compose.material3.windowsizeclass

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
annotation class ExperimentalMaterial3WindowSizeClassApi

class WindowWidthSizeClass private constructor(private val value: Int) {
    override fun equals(other: Any?) = other is WindowWidthSizeClass && other.value == value
    override fun hashCode() = value
    override fun toString() = "WindowWidthSizeClass." + arrayOf("Compact", "Medium", "Expanded")[value]

    companion object {
        val Compact = WindowWidthSizeClass(0)
        val Medium = WindowWidthSizeClass(1)
        val Expanded = WindowWidthSizeClass(2)

        fun fromWidth(width: Dp): WindowWidthSizeClass = when {
            width < 600.dp -> Compact
            width < 840.dp -> Medium
            else -> Expanded
        }
    }
}

class WindowHeightSizeClass private constructor(private val value: Int) {
    override fun equals(other: Any?) = other is WindowHeightSizeClass && other.value == value
    override fun hashCode() = value
    override fun toString() = "WindowHeightSizeClass." + arrayOf("Compact", "Medium", "Expanded")[value]

    companion object {
        val Compact = WindowHeightSizeClass(0)
        val Medium = WindowHeightSizeClass(1)
        val Expanded = WindowHeightSizeClass(2)

        fun fromHeight(height: Dp): WindowHeightSizeClass = when {
            height < 480.dp -> Compact
            height < 900.dp -> Medium
            else -> Expanded
        }
    }
}

/**
 * Unlike the library's class, this one has a public constructor and no equals.
 */
class WindowSizeClass(val widthSizeClass: WindowWidthSizeClass, val heightSizeClass: WindowHeightSizeClass)

/** The size classes of the activity's window, from the current configuration's screen size in dp. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun calculateWindowSizeClass(activity: Activity): WindowSizeClass {
    /**
     * The activity is ignored: sizes come from the configuration's screenWidthDp and
     * screenHeightDp, while the library measures the activity's current window.
     */
    val configuration = LocalConfiguration.current
    return WindowSizeClass(
        WindowWidthSizeClass.fromWidth(configuration.screenWidthDp.dp),
        WindowHeightSizeClass.fromHeight(configuration.screenHeightDp.dp)
    )
}
