/*
 * Captures every argument of one azimutIndicator call so that Compose can run it again as a
 * restart scope. invoke replays the stored arguments unchanged. The saved change flags are ORed
 * with 1 and passed through updateChangedFlags before the call.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class AzimutIndicatorContent(
    val modifier: Modifier,
    val azimutStart: Float,
    val azimutEnd: Float,
    val azimutValue: Float?,
    val azimutChanged: (Any?, Any?) -> Any?,
    val startLabel: String,
    val endLabel: String,
    val startUnit: String,
    val endUnit: String,
    val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(this.changedFlags or 0x0001)
        azimutIndicator(this.modifier, this.azimutStart, this.azimutEnd, this.azimutValue, this.azimutChanged, this.startLabel, this.endLabel, this.startUnit, this.endUnit, composer, updatedFlags)
    }
}
