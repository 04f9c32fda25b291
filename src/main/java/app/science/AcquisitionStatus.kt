package app.science

/** The science flow stages, under the name that the acquisition views use. */
typealias AcquisitionStatus = app.science.model.AcquisitionStatus

/** The label of the mode's link to its missions or predictions on the target page (its links by ordinal). */
fun app.science.model.AcquisitionStep.linkLabelRes(): Int = when (ordinal) {
    0, 5 -> com.fentavel.valrevik.R.string.science_link_predictions
    4 -> com.fentavel.valrevik.R.string.science_link_events
    6 -> com.fentavel.valrevik.R.string.onboarding_science_title
    else -> com.fentavel.valrevik.R.string.science_link_missions
}
