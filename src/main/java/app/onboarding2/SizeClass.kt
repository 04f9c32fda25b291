package app.onboarding2

/**
 * The screen's size class by its width, in the order that callers compare: EvUtils.ConfigurationReader
 * gives Compact under 600 dp, Medium under 840 dp and Extended above.
 */
enum class SizeClass {
    Compact,
    Medium,
    Extended,
}
