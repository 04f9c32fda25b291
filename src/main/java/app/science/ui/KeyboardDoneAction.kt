/*
 * Turns a keyboard action into a mission call on the view model and hides the soft keyboard. The
 * call order comes from a variant that is chosen only by the order of the constructor arguments.
 */
package app.science.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.science.mission.ScienceMissionViewModel

class KeyboardDoneAction private constructor(
    val variant: Int,
    val modelViaRightAscensionInputCard: ScienceMissionViewModel,
    val softwareKeyboardControllerViaRightAscensionInputCard: SoftwareKeyboardController?
) : Function1<Any?, Unit> {
    /**
     * Model first selects variant 1, so gotoTarget runs before the keyboard is hidden.
     */
    constructor(
        model: ScienceMissionViewModel,
        softwareKeyboardController: SoftwareKeyboardController?
    ) : this(1, model, softwareKeyboardController)

    /**
     * Controller first selects variant 0, so the keyboard is hidden before prepareMission runs.
     */
    constructor(
        softwareKeyboardController: SoftwareKeyboardController?,
        model: ScienceMissionViewModel
    ) : this(0, model, softwareKeyboardController)

    override operator fun invoke(p1: Any?): Unit {
        p1 as KeyboardActionScope
        when (variant) {
            0 -> {
                softwareKeyboardControllerViaRightAscensionInputCard?.hide()
                modelViaRightAscensionInputCard.prepareMission()
            }
            else -> {
                modelViaRightAscensionInputCard.gotoTarget()
                softwareKeyboardControllerViaRightAscensionInputCard?.hide()
            }
        }
    }
}
