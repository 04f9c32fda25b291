/*
 * Draws the sky-window editor for one axis: a reset button in the top-end corner and, in a second
 * box of the same height, a centered picker chosen by the target axis. The class holds the window,
 * callbacks and flags, and is invoked as a composable with the target state from an animated
 * content scope. Change and reset callbacks are remembered so that recompositions reuse them. A
 * disabled flag strips the picker callbacks.
 */
package app.ui3

import android.view.View
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.data.geo.SkyWindow
import app.ui.location.CoordinateSubmitAction

/**
 * height sizes both boxes, horizonRate becomes the altitude picker's marker angle and polarRate
 * the azimuth picker's snap value, and either rate may be null.
 */
class SkyWindowModeContent(
    val height: Dp,
    private val expanded: Boolean,
    private val sizeRange: SkyWindow,
    private val onSelect: Function1<Any?, Any?>,
    private val anchorView: View,
    private val stateHolder: MutableState<AxisType>,
    val horizonRate: Float?,
    val polarRate: Float?,
    private val enabled: Boolean,
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        targetState: AxisType,
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentAlignment = Alignment.TopEnd
        ) {

            // Keyed on expanded, the window, the selection callback and the anchor view, so the
            // click handler is rebuilt only when one of these changes; stateHolder is passed in
            // but is not a key.
            val resetCallback = remember(expanded, sizeRange, onSelect, anchorView) {
                CoordinateSubmitAction(
                    expanded,
                    sizeRange,
                    onSelect,
                    anchorView,
                    stateHolder
                )
            }

            ResetButton(
                modifier = Modifier
                    .padding(end = SizeTokens.radiusMedium.dp),
                onClick = resetCallback
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentAlignment = Alignment.Center
        ) {
            // Each branch reads its own pair of bounds from the window, converted to Float, and
            // builds two callbacks whose third argument differs per edge.
            when (targetState as AxisType) {

                AxisType.Altitude -> {

                    // While the controls are disabled the pickers take no changes.
                    val pickerEnabled = enabled

                    val initialStart = sizeRange.altitudeMin.toFloat()
                    val initialEnd = sizeRange.altitudeMax.toFloat()

                    val startChanged = remember(sizeRange, onSelect) {
                        // Index 0 marks the altitude start edge and 1 the end edge; the azimuth
                        // branch uses 2 and 3, so all four callbacks stay distinct.
                        AppSession(sizeRange, onSelect, 0)
                    }

                    val endChanged = remember(sizeRange, onSelect) {
                        AppSession(sizeRange, onSelect, 1)
                    }

                    // When disabled, this picker receives null change callbacks, so it takes no
                    // edits.
                    AltitudePicker(
                        startAngle = initialStart,
                        endAngle = initialEnd,
                        markerAngle = horizonRate,
                        snapAngle = null,
                        onStartAngleChange = startChanged.takeIf { pickerEnabled },
                        onEndAngleChange = endChanged.takeIf { pickerEnabled }
                    )
                }

                AxisType.Azimut -> {

                    val pickerEnabled = enabled

                    val initialStart = sizeRange.azimuthStart.toFloat()
                    val initialEnd = sizeRange.azimuthEnd.toFloat()

                    val startChanged = remember(sizeRange, onSelect) {
                        AppSession(sizeRange, onSelect, 2)
                    }
                    val endChanged = remember(sizeRange, onSelect) {
                        AppSession(sizeRange, onSelect, 3)
                    }

                    // Unlike the altitude branch, a disabled state falls back to an empty lambda
                    // here rather than null, because takeIf returns null and the elvis operator
                    // replaces it.
                    AzimutPickerView(
                        startAngle = initialStart,
                        endAngle = initialEnd,
                        snapTo = polarRate,
                        outsideSnap = null,
                        onAzimuthMinChanged = startChanged.takeIf { pickerEnabled } ?: {},
                        onAzimuthMaxChanged = endChanged.takeIf { pickerEnabled } ?: {}
                    )
                }

            }
        }
    }

}
