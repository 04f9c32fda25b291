package app.wits

/**
 * Which sky the WITS catalogue is computed for: the whole sky, or the user's sky window (with
 * planets then limited to their time ranges inside the window).
 */
enum class SkyWindowMode {
    ALL,
    SKY_WINDOW,
}
