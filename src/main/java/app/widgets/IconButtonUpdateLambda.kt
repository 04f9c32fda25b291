/*
 * Stores the arguments of one IconDefault call on an ActionHandler, so a Composer can replay that
 * call later with a new changed mask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Calls IconDefault again with the captured arguments.
class IconButtonUpdateLambda(
    private val `$receiver`: ActionHandler,
    private val `$modifier`: Modifier,
    private val `$type`: Int,
    private val `$onClick`: () -> Unit,
    private val `$enabled`: Boolean,
    private val `$invalid`: Boolean,
    private val `$buttonSize`: ButtonSize,
    private val `$isSelected`: Boolean,
    private val `$$changed`: Int,
    private val `$$changed1`: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(`$composer`: Composer, `$changed`: Int) {
        // The stored `$$changed` is ORed with 1 before updateChangedFlags. The incoming `$changed`
        // is not used, and `$$changed1` is passed on as it is.
        `$receiver`.IconDefault(`$modifier`, `$type`, `$onClick`, `$enabled`, `$invalid`, `$buttonSize`, `$isSelected`, `$composer`, updateChangedFlags(`$$changed` or 0x1), `$$changed1`)
    }
}
