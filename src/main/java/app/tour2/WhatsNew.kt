package app.tour2

import app.ui.step.StepContent

/** "What's new" step content for a given version. */
data class WhatsNew(val version: String) : StepContent()
