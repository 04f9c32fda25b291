package app.session2

/** The outcome of AuthListener.login and signUp. */
enum class UserLoginStatus {
    SUCCESS,
    ACCOUNT_NOT_EXIST,
    ACCOUNT_NOT_VERIFIED,
    ACCOUNT_LOCK,
    WRONG_PASSWORD,
}
