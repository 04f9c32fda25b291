package app.valrevik

/** What the notification settings ask the screen to show: the system refused notifications, so the permission is requested. */
enum class DisplayMode {
    NotificationsDenied,
}
