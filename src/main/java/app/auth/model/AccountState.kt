package app.auth.model

/** Sign-in state of the user's account. */
enum class AccountState {
    NotAuthenticated,
    WaitingConfirmation,
    Authenticated,
}
