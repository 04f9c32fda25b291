package app.onboarding2

/**
 * The screen that the v4 main activity shows (LaunchViewModel.screen); the main content dispatches on the
 * ordinal: nothing yet, onboarding, login, then the main screen.
 */
enum class AppScreen {
    Loading,
    OnBoarding,
    Login,
    Main,
}
