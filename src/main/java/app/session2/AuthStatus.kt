package app.session2

/** Where the signed-in user stands in the account flow (SessionState.currentState, User.status). */
enum class AuthStatus {
    NotAuthenticated,
    Unauthenticated,
    Invalid,
    WaitingConfirmation,
    WaitingUsername,
    Authenticated,
}
