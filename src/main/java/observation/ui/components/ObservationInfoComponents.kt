/*
 * Shows one text block at a time from a list, keeping the current index in a remembered int state
 * that the keyed effect, the tap handler and the horizontal-drag handler all receive. The effect
 * restarts on each index change. AnimatedContent animates between blocks by index, and a row of
 * dots marks the current block.
 */
package observation.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.ui.compose2.ContentTextLambda
import app.duration.SwitchAction
import ralbeNia.dispatch.DispatchFunction

@Composable
fun ObservationInfo(textBlocks: List<Any?>, modifier: Modifier, displayMillis: Long = 8_000L) {
    // An empty list returns before any state is created, so nothing is drawn.
    if (textBlocks.isEmpty()) return
    val state = remember { mutableIntStateOf(0) }
    val onAdvance = remember<(() -> Unit)?> { null }
    val shownIndex = state.intValue
    // Keyed on the shown index, so the effect is cancelled and started again each time the index
    // changes. It receives the blocks, displayMillis (8000 by default), onAdvance and the index
    // state.
    LaunchedEffect(shownIndex, ErrorComposable(textBlocks, displayMillis, onAdvance, state, null))

    val source = remember { MutableInteractionSource() }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the text area whatever column height the dot row leaves. The
        // pointerInput key is the block count, so drag detection restarts only when that count
        // changes.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = SwitchAction(textBlocks, onAdvance, state, 21)
                )
                .pointerInput(textBlocks.size, PointerGestureHandler(textBlocks, onAdvance, state, 0)),
            contentAlignment = Alignment.Center
        ) {
            AnimatedContent(
                state.intValue,
                transitionSpec = DispatchFunction(15),
                label = "observationInfoTextFade",
                content = ContentTextLambda(textBlocks, 1)
            )
        }
        // A single block gets no indicator row.
        if (textBlocks.size > 1) {
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(ObservationDimens.indicatorSpacing),
                verticalAlignment = Alignment.Top
            ) {
                repeat(textBlocks.size) {
                    // The current dot is opaque white and the rest are 30% white; with three
                    // blocks at index 1 the row reads dim, bright, dim.
                    Box(
                        modifier = Modifier
                            .size(ObservationDimens.indicatorSize)
                            .clip(CircleShape)
                            .background(
                                if (it == state.intValue) ObservationColors.white
                                else ObservationColors.dimmedWhite
                            )
                    )

                }
            }
        }
    }
}
