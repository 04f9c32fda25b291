package envision.onboarding

/** What one step of the binocular onboarding shows: Welcome, ButtonHighlight, Tips or Videos. */
abstract class OnboardingStepKind
