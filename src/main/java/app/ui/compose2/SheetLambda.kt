/*
 * Packs six Compose callbacks behind one function value, chosen by kind and fed from the untyped
 * state and target fields plus a flag. The callbacks record a window position for a tour session,
 * draw a pill with an optional border, build pager semantics through g, launch a block built from
 * a CommandService, route a switch change, and set a sheet-dependent layer alpha. Each branch
 * casts its argument and fields to the types it needs, so construction must match the branch
 * invoke will take.
 */
package app.ui.compose2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.g
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.observation.ui.ApplyNegatedFlagB
import app.tour2.GuidedTourSession
import app.theme.AppColors
import command.CommandService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.round

class SheetLambda : Function1<Any?, Any?> {

    /**
     * Kinds 0 to 4 have their own branches; every other value, including the 5 set by the sheet
     * constructor, takes the alpha branch.
     */
    val kind: Int
    val flag: Boolean

    val state: Any?
    val target: Any?

    constructor(
        kind: Int,
        state: Any?,
        flag: Boolean,
        target: Any?
    ) {
        this.kind = kind
        this.flag = flag
        this.state = state
        this.target = target
    }

    /**
     * Fixes kind 5, so invoke takes the alpha branch, with target as the sheet and state as the
     * fallback alpha.
     */
    constructor(
        target: SheetState?,
        flag: Boolean,
        state: State<*>
    ) {
        this.kind = 5
        this.target = target
        this.flag = flag
        this.state = state
    }

    /**
     * Fixes kind 3, so invoke launches the command block in this scope and ignores its argument.
     */
    constructor(
        state: CoroutineScope,
        target: CommandService,
        flag: Boolean
    ) {
        this.kind = 3
        this.state = state
        this.target = target
        this.flag = flag
    }

    override fun invoke(p0: Any?): Any? {

        when (kind) {

            0 -> {

                val coordinates = p0 as LayoutCoordinates

                if (flag) {

                    val stateValue =
                        state as State<*>

                    // Nothing is recorded while flag is false or until the state value reaches
                    // 0.999 or more.
                    if ((stateValue.value as Number).toFloat() >= 0.999f) {

                        // Rounding to a whole pixel, for example 123.6 to 124.0, keeps fractional
                        // movement from producing a new value.
                        val newY =
                            round(
                                coordinates
                                    .positionInWindow()
                                    .y
                                    .toDouble()
                            )
                                .toFloat()

                        val session =
                            target as GuidedTourSession

                        if (session.selectedTarget.value != newY) {

                            session.selectedTarget.value = newY
                        }

                        return Unit
                    }
                }

                return Unit
            }

            1 -> {

                val drawScope = p0 as DrawScope

                val backgroundColor =
                    if (flag)
                        AppColors.activeColor
                    else
                        AppColors.inactiveColor

                // Pill shape: corner radius is half the height
                drawScope.drawRoundRect(
                    color = backgroundColor,
                    cornerRadius = CornerRadius(
                        drawScope.size.height / 2
                    )
                )

                val borderWidthState =
                    state as State<*>

                val borderWidth =
                    borderWidthState.value as Dp

                // A zero or negative border width ends the branch after the fill, so only the
                // filled pill is drawn.
                if (borderWidth <= 0.dp) {

                    return Unit
                }

                val borderColor =
                    (target as State<*>).value as Color

                // The stroke reuses the half-height radius, with its width converted from dp to
                // pixels by the draw scope's density.
                drawScope.drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(
                        drawScope.size.height / 2
                    ),
                    style = Stroke(
                        width = with(drawScope) { borderWidth.toPx() }
                    )
                )

                return Unit
            }

            2 -> {

                return g(
                    flag,
                    state as PagerState,
                    target as CoroutineScope,
                    p0 as SemanticsPropertyReceiver
                )
            }

            3 -> {

                val scope = state as CoroutineScope

                // launch returns at once, so invoke returns Unit without waiting for the block to
                // run.
                val applySettingBlock =

                    ApplyNegatedFlagB(
                        target as CommandService,
                        null,
                        flag
                    )

                scope.launch(
                    block = applySettingBlock
                )

                return Unit
            }

            4 -> {

                val checked = p0 as Boolean

                // Turning on while flag is false calls the state lambda instead; turning off, or
                // turning on with flag set, forwards the value to the target callback.
                if (checked && !flag) {

                    (state as () -> Unit).invoke()

                    return Unit
                }

                (target as Function1<Any?, Any?>).invoke(checked)

                return Unit
            }

            else -> {

                val scope = p0 as GraphicsLayerScope

                // A null sheet counts as not hidden; isHidden is true only when the sheet sits at
                // PartiallyExpanded, has that as its target and has no animation running.
                val sheetState =
                    target as SheetState?

                val isHidden =
                    sheetState != null
                            && sheetState.currentValue === SheetValue.PartiallyExpanded
                            && sheetState.targetValue === SheetValue.PartiallyExpanded
                            && !sheetState.isAnimationRunning

                // Flag forces full opacity ahead of the hidden check; otherwise a hidden sheet
                // gives 0 and any other case uses the state's number.
                scope.alpha =
                    if (flag)
                        1f
                    else if (isHidden)
                        0f
                    else
                        ((state as State<*>).value as Number).toFloat()

                return Unit
            }
        }
    }

}
