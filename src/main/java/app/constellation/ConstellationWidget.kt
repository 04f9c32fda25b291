/*
 * Embeds an Android View in Compose. Six theme colors become a view factory, and the bearing
 * result plus target become the update callback, both handed to AndroidView. Each is remembered
 * against its own inputs, so a theme change rebuilds only the factory and new bearing data
 * rebuilds only the callback.
 */
package app.constellation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.onboarding.MultiActionHandler
import app.ui.theme.AppTheme

@Composable
fun Constellation(
    modifier: Modifier,
    constellation: BearingResult,
    targetObject: Coordinate,
    visible: Boolean = true
) {
    // Extract colors from theme for interop
    val primary = AppTheme.localColorScheme.current.primaryColor()
    val outlineColor = AppTheme.localColorScheme.current.outlineColor()
    val surface = AppTheme.localColorScheme.current.surfaceColor()
    val background = AppTheme.localColorScheme.current.backgroundColor()
    val linesColor = AppTheme.localColorScheme.current.linesColor()
    val nodeColor = AppTheme.localColorScheme.current.nodeColor()

    // Keyed on all six colors, so the factory keeps its identity across recompositions until any
    // one color changes.
    val colors = remember(primary, outlineColor, surface, background, linesColor, nodeColor) {
        ConstellationViewFactory(
            primary = primary,
            outlineColor = outlineColor,
            surface = surface,
            background = background,
            linesColor = linesColor,
            nodeColor = nodeColor
        )
    }

    // Replaced only when the bearing result or target changes; the 20 is passed through unchanged.
    val bearings = remember(constellation, targetObject) {
        MultiActionHandler(20, constellation, targetObject)
    }

    AndroidView(
        factory = colors,
        modifier = modifier,
        update = bearings
    )
}
