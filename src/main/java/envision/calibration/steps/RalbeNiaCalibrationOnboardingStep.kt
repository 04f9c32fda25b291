/*
 * Defines a fixed sequence of three calibration onboarding steps in a companion list, each pairing
 * a visual with an optional title key and a list of paragraph keys.
 */
package envision.calibration.steps

/**
 * titleKey may be null, as in steps 0 and 2, and paragraphKeys may be empty, as in step 1.
 */
data class RalbeNiaCalibrationOnboardingStep(
    val id: Int,
    val visual: StepContent,
    val titleKey: String?,
    val paragraphKeys: List<String>)
{
    /**
     * The list lives in the companion, so every caller shares one copy without creating a step.
     */
    companion object {

        /**
         * Built once with the companion object; ids run 0, 1, 2, matching each step's index in
         * this list.
         */
        val steps: List<RalbeNiaCalibrationOnboardingStep> = listOf(
            RalbeNiaCalibrationOnboardingStep(
                id = 0,
                visual = ImageStepContent(),
                titleKey = null,
                paragraphKeys = listOf("envision_calib360_intro_paragraph1")
            ),
            RalbeNiaCalibrationOnboardingStep(
                id = 1,
                visual = Checklist(
                    // second argument is a drawable resource id
                    items = listOf(
                        ChecklistItem("metallic", 2131231240, "envision_calib360_before_bullet_metallic"),
                        ChecklistItem("view", 2131231242, "envision_calib360_before_bullet_view"),
                        ChecklistItem("landmarks", 2131231239, "envision_calib360_before_bullet_landmarks"),
                        ChecklistItem("preferTerrestrial", 2131231268, "envision_calib360_before_bullet_prefer_terrestrial"),
                        ChecklistItem("fixedPosition", 2131231241, "envision_calib360_before_bullet_fixed_position")
                    )
                ),
                titleKey = "envision_calib360_before_title",
                paragraphKeys = listOf()
            ),
            RalbeNiaCalibrationOnboardingStep(
                id = 2,
                visual = EmptyStepContent,
                titleKey = null,
                paragraphKeys = listOf("envision_calib360_video_intro")
            )
        )
    }
}
