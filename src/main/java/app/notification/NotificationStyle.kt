package app.notification

/** How a floating notification or alert presents itself: the kind of news that it brings. */
enum class NotificationStyle {
    Default,
    Success,
    Warning,
    Error,
    Update,
}
