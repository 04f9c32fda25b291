package app.observation

import app.extensions.ModifierExtensions
import kotlin.jvm.internal.L_2

/**
 * Sends a goto using each argument's a field, with the flag set to false.
 */
fun SendCoordinatesJob(raValue: L_2, decValue: L_2) {
    val controller = ModifierExtensions.obtainController(Unit)
    controller.gotoCoordinates(raValue.a, decValue.a, false)

}
