package app.actions

/** The root tab of the app. The root state starts in [Initializing] until the splash decides. */
enum class HomeTab(val isInitializing: Boolean) {
    Initializing(true),
    Main(false),
    Onboarding(false),
}
