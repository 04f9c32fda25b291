package app.motion

/**
 * The location API that wakes the app in the background for the binocular follow mode (the store's
 * backgroundMonitorStrategy, picked in the debug menu); [label] is the word its log lines print.
 */
enum class FollowStrategy(val label: String) {
    Disabled("disabled"),
    Visits("visits"),
    Significant("significant"),
    Continuous("continuous"),
}
