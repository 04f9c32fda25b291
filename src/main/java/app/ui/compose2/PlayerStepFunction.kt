/*
 * Forwards a step target chosen by a Boolean: true picks first, false picks second, and a null
 * target means onStep is not called.
 */
package app.ui.compose2

internal class PlayerStepFunction(
    private val first: Int?,
    private val second: Int?,
    private val onStep: (Any?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // p1 must be a Boolean, and every kind branch applies the same rule.
                val rewind = p1 as Boolean
                val target = if (rewind) first else second
                if (target != null) onStep(target)
            }
            1 -> {
                val rewind = p1 as Boolean
                val target = if (rewind) first else second
                if (target != null) onStep(target)
            }
            else -> {
                val rewind = p1 as Boolean
                val target = if (rewind) first else second
                if (target != null) onStep(target)
            }
        }
    }
}
