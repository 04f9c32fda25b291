package app.branelix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.layers.ClickHandler
import ui.buttons.ButtonDefault
import ui.buttons.LoadState

/**
 * Button body invoked with a modifier, the composer and change flags. Loading, disabled, label and
 * onClick are fixed when it is constructed.
 */
internal class IdleBottomBarButton(
    private val loading: Boolean,
    private val disabled: Boolean,
    private val label: String,
    private val onClick: () -> Unit,
) : Function3<Modifier, Composer, Int, Unit> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        var changed1 = changed
        // If the low two bits say nothing about the modifier, ask the composer and record 4 for
        // changed or 2 for unchanged.
        if ((changed1 and 6) == 0) {
            changed1 = changed1 or if (composer.changed(modifier)) 4 else 2
        }
        // A masked value of 18 marks the modifier as unchanged. Only then may the composer skip to
        // the group end.
        if (composer.shouldExecute((changed1 and 19) != 18, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    408086289,
                    changed1,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.ui.screens.IdleBottomBar.<anonymous>.<anonymous> (RalbeNiaFirmwareUpdateScreen.kt:955)",
                )
            }
            val state = if (loading) LoadState.Loading else LoadState.Idle
            val height = 48.dp
            // A disabled button is still composed but drawn at 40% opacity.
            val buttonModifier = modifier.alpha(if (disabled) 0.4f else 1.0f)
            // Remembered click handler, recreated when any of its inputs change.
            val keysChanged = composer.changed(disabled) or composer.changed(loading) or composer.changed(onClick)
            // The keys are joined with or, not ||, so every changed call runs and records its key
            // on each pass.
            var remembered = composer.rememberedValue()
            // Empty means nothing is remembered yet, so a handler is built even when no key
            // changed.
            if (keysChanged || remembered === Composer.Empty) {
                remembered = ClickHandler(disabled, loading, onClick)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val clickHandler = remembered as () -> Unit
            ButtonDefault(
                label,
                clickHandler,
                buttonModifier,
                state,
                height,
                0.0f,
                0.0f,
                false,
                composer,
                24576,
                224,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
