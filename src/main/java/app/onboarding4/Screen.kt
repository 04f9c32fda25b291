package app.onboarding4

/** What UniAppRootView shows over the home screen: the splash, onboarding, or nothing (Main). */
enum class Screen {
    Splash,
    Onboarding,
    Main;

    companion object {
        /** The home screen under the name that the v4 onboarding code uses. */
        val Home = Main
    }
}
