/*
 * Calls statusField again with the arguments captured at its first call. Only changedFlags is
 * rewritten before each call; every other field is passed through unchanged.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Re-runs statusField with the captured arguments when its scope is recomposed. */
class AltitudeIndicatorUpdate(
    private final val modifier: Modifier,
    private final val label: String,
    private final val secondaryLabel: String,
    private final val content: ComposableLambda,
    private final val changedFlags: Int,
    private final val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Bit 0 is forced on so the restarted call is treated as forced rather than skippable, and
        // updateChangedFlags then adjusts the remaining bits. The Int that invoke receives is
        // ignored.
        val updateChangedFlags = updateChangedFlags(changedFlags or 1)
        statusField(
            modifier = modifier,
            label = label,
            secondaryLabel = secondaryLabel,
            content = content,
            composer = composer,
            changedFlags = updateChangedFlags,
            flagsClobber = flags
        )
    }
}
