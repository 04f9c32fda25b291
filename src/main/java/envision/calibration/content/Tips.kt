package envision.calibration.content

import envision.onboarding.OnboardingStepKind

/** Tips list */
data class Tips(val content: TipsContent) : OnboardingStepKind()
