/*
 * A composable function object that replays one stored call when the runtime invokes it: mode 0
 * calls linkChip on the stored LinkChips, and any other mode calls UniJoystick. Each secondary
 * constructor fixes the mode and packs its arguments into the untyped first, second and third
 * slots, which invoke casts back to the types that constructor stored.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class ComposableLambda2 private constructor(
    private val mode: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val flag: Boolean,
    private val action: () -> Unit,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {

    constructor(owner: LinkChips, modifier: Modifier.Companion, text: String, flag: Boolean, action: () -> Unit, changedFlags: Int) :
        this(0, owner, modifier, text, flag, action, changedFlags)

    /**
     * In mode 1, action goes into the action field and secondAction into third, so invoke passes
     * them to UniJoystick in that order.
     */
    constructor(modifier: Modifier, content: (Composer, Int) -> Unit, action: () -> Unit, secondAction: () -> Unit, flag: Boolean, changedFlags: Int) :
        this(1, modifier, content, secondAction, flag, action, changedFlags)

    override fun invoke(composer: Composer, changed: Int) { when (mode) {
        0 -> (first as LinkChips).linkChip(second as Modifier.Companion, third as String, flag, action, composer, updateChangedFlags(changedFlags or 1))
        else -> {
            @Suppress("UNCHECKED_CAST")
            UniJoystick(first as Modifier, second as (Composer, Int) -> Unit, action, third as () -> Unit, flag, composer, updateChangedFlags(changedFlags or 1))
        }
    }}
}
