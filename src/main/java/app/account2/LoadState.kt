package app.account2

/** Outcome of the v4 account requests that the countdown and the login screens watch. */
enum class LoadState {
    Idle,
    Succeeded,
    Failed
}
