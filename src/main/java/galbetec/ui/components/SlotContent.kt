package galbetec.ui.components

import androidx.compose.runtime.Composable

/**
 * Wraps [content] as the body of a scaffold (type 0) or of an AnimatedVisibility (other types);
 * the receiver is ignored.
 */
fun SlotContent(content: @Composable () -> Unit, type: Int): @Composable (Any?) -> Unit =
    when (type) {
        // The type only picks a branch; each branch calls content() with no arguments.
        0 -> { _ -> content() }
        else -> { _ -> content() }
    }
