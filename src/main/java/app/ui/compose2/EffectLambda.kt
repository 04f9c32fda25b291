/*
 * Variant 0 returns a ClearOnDisposeEffect built from readOnly and the session. Any other variant
 * forwards the Boolean input to setGotoBelowHorizon unless readOnly is set, and always returns
 * Unit.
 */
package app.ui.compose2

import app.tour2.GuidedTourSession

class EffectLambda(
    private val readOnly: Boolean,
    private val session: GuidedTourSession,
    private val variant: Int,
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any = when (variant) {
        0 -> ClearOnDisposeEffect(readOnly, session)
        else -> {
            val booleanValue = input as Boolean
            if (!readOnly) {
                session.setGotoBelowHorizon(booleanValue)
            }
            Unit
        }
    }
}
