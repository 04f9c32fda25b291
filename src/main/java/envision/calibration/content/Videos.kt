package envision.calibration.content

import envision.onboarding.OnboardingStepKind

/** Videos preview */
data class Videos(val content: VideosContent) : OnboardingStepKind()
