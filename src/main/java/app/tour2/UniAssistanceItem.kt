/*
 * Holds an assistance entry's id, title and step content.
 */
package app.tour2

import app.ui.step.StepContent

data class UniAssistanceItem (
    val id: String,
    val title: String,
    val type: StepContent,
)
