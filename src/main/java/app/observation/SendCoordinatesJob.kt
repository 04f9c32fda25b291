package app.observation

import app.extensions.ModifierExtensions
import kotlin.jvm.internal.Ref

/**
 * Sends a goto using each argument's element field, with the flag set to false.
 */
fun SendCoordinatesJob(raValue: Ref.IntRef, decValue: Ref.IntRef) {
    val controller = ModifierExtensions.obtainController(Unit)
    controller.gotoCoordinates(raValue.element, decValue.element, false)

}
