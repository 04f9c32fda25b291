/*
 * Pairs a string id with the kind of onboarding step shown.
 */
package envision.calibration.content

import envision.onboarding.OnboardingStepKind

data class RalbeNiaOnboardingStep(
    val id: String,
    val kind: OnboardingStepKind
)
