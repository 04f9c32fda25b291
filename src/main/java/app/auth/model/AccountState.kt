package app.auth.model

/** Sign-in state of the user's account. */
enum class AccountState {
    NotAuthenticated,
    /** The anonymous account that the app creates at first start: no account of the user's own. */
    Anonymous,
    WaitingConfirmation,
    Authenticated,
}
