package app.onboarding2

/** Where LaunchViewModel.navigationEvents send the v4 main screen. */
enum class Destination {
    Science,
}
