/*
 * Holds the chosen angle representation, CardinalPoints unless another is given.
 */
package app.valrevik

import app.onboarding2.PendingCommand

data class ValueUnitState(val angleRepresentation: PendingCommand = PendingCommand.CardinalPoints)
