package onboarding

/**
 * The phase of the first-run onboarding that OnboardingStore.step holds: the welcome page
 * ([Phase1]), the loading page with the carousel ([Phase2]), the carousel once the start jobs run
 * ([Transitioning]), and [Complete], when the splash covers the screen.
 */
enum class OnboardingPhase {
    Phase1,
    Phase2,
    Transitioning,
    Complete;

    companion object {
        /** The names that the store and the root screen give the phases. */
        @JvmField val Welcome = Phase1
        @JvmField val Loading = Phase2
        @JvmField val Carousel = Transitioning
    }
}
