/*
 * Wraps a list of checklist items as one kind of step content.
 */
package envision.calibration.steps

data class Checklist(val items: List<ChecklistItem>) : StepContent
