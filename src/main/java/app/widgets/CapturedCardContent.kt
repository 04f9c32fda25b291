/*
 * Holds a fixed set of card arguments and, when invoked from composition, forwards them unchanged
 * to the host's IconGradient, so a call site can capture the values once and render them later.
 */
package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class CapturedCardContent(
    private val host: ActionHandler,
    private val modifier: Modifier.Companion,
    private val state: FocusActionHandler,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val expanded: Boolean
) {
    @Composable
    operator fun invoke() {
        host.IconGradient(
            modifier = modifier,
            state = state,
            onClick = onClick,
            enabled = enabled,
            selected = selected,
            expanded = expanded
        )
    }
}
