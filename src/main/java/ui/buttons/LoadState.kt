package ui.buttons

/**
 * State of the work a button starts: nothing yet, running, done, or failed.
 */
enum class LoadState {
    Idle,
    Loading,
    Success,
    Error
}
