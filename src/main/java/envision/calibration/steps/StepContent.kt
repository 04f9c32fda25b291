package envision.calibration.steps

/** What a calibration onboarding page shows above its text: an image, a checklist or the tutorial. */
sealed interface StepContent

/** The page's illustration. */
class ImageStepContent : StepContent

/** No visual of its own: the page shows the tutorial video. */
object EmptyStepContent : StepContent

/** One checklist row: its [id], an icon (a drawable resource id) and the string key of its label. */
data class ChecklistItem(val id: String, val iconRes: Int, val label: String)
