package envision.calibration.content

import envision.onboarding.OnboardingStepKind

/** Button highlight */
data class ButtonHighlight(val content: ButtonContent) : OnboardingStepKind()
