package envision.calibration.content

import envision.onboarding.OnboardingStepKind

/** Welcome header content */
data class Welcome(val content: WelcomeContent) : OnboardingStepKind()
