/*
 * Holds small Compose helpers: an adapter for cancellation handlers, a card layout that depends on
 * width, a modifier that reports visibility, and an overlay content block. The two builder
 * functions return composable lambdas whose receiver is a scope, so whoever provides that scope
 * runs them. The visibility modifier keeps one remembered flag. A layout callback writes that
 * flag, and an effect keyed on the flag reads it.
 */
package app.science.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.root.RootOverlayContent
import kotlinx.coroutines.CancellableContinuationImpl
import kotlin.coroutines.CoroutineContext

// Adapts a one-argument cancellation handler to the (cause, value, context) form.
internal class ComposeBlockLambda(
    private val block: (Throwable) -> Unit,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The casts require the first argument to be a Throwable and the third to be a
        // CoroutineContext, and any other type throws ClassCastException. The second argument
        // passes through unchanged.
        return CancellableContinuationImpl.a(block, p1 as Throwable, p2, p3 as CoroutineContext)
    }
}

// Wide layouts show the cards in a two-column flow row, narrow ones in a single column.
@OptIn(ExperimentalLayoutApi::class)
internal fun secondCardsGroupContent(onCardSelected: (Any?) -> Unit): @Composable BoxWithConstraintsScope.() -> Unit = {
    if (maxWidth >= 450.dp) {
        // The comparison is inclusive, so 450dp gets the flow row and 449dp gets the column. At
        // 700dp, two cards share each row, each capped at 344dp plus the 8dp gap.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = 2,
        ) {
            MissionCategoryCards(
                Modifier.widthIn(max = 344.dp).padding(top = 8.dp),
                onCardSelected,
            )
        }
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            MissionCategoryCards(Modifier.fillMaxWidth(), onCardSelected)
        }
    }
}

fun Modifier.isElementVisible(onVisibilityChanged: (Boolean) -> Unit): Modifier = composed {
    // remember keeps one holder across recompositions, so the flag survives and starts as false
    // until the first layout pass.
    val visibility = remember { derivedStateOf { mutableStateOf(false) } }
    // Keying on the flag restarts the effect only when the flag changes. The callback runs once
    // with false at first composition and then once per change, not once per layout pass.
    LaunchedEffect(visibility.value.value) {
        onVisibilityChanged(visibility.value.value)
    }
    // Window bounds are clipped, so a node that is scrolled fully off-screen or has zero size
    // reports false.
    onGloballyPositioned { coordinates ->
        visibility.value.value = !coordinates.boundsInWindow().isEmpty
    }
}

internal fun rootOverlayVisibilityContent(onAction: (Any?) -> Unit): @Composable AnimatedVisibilityScope.() -> Unit = {
    RootOverlayContent(onAction)
}
