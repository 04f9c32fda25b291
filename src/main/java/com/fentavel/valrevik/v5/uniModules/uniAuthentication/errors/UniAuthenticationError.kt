/*
 * Represents authentication failures as exceptions. Every case except Unknown is a singleton, and
 * Unknown carries its own text. The message property maps each case to a fixed user-facing string,
 * so callers can throw, catch and display these errors without a separate lookup.
 */
package com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors

/**
 * The class is sealed, so the when in message covers every case without an else branch. Adding a
 * new subclass stops compilation until it gets a matching branch. Exception() receives no message,
 * which is why message is overridden.
 */
sealed class UniAuthenticationError : Exception() {
    data object InvalidEmail : UniAuthenticationError()
    data object EmailAlreadyInUse : UniAuthenticationError()
    data object EmailNotVerified : UniAuthenticationError()
    data object WrongPassword : UniAuthenticationError()
    data object InvalidCredential : UniAuthenticationError()
    data object WeakPassword : UniAuthenticationError()
    data object UserNotFound : UniAuthenticationError()
    data object UserDisabled : UniAuthenticationError()
    data object AccountExistsWithDifferentCredential : UniAuthenticationError()
    data object CredentialAlreadyInUse : UniAuthenticationError()
    data object RequiresRecentLogin : UniAuthenticationError()
    data object UserTokenExpired : UniAuthenticationError()
    data object NetworkError : UniAuthenticationError()
    data object TooManyRequests : UniAuthenticationError()
    data object AnonymousAccountCreationFailed : UniAuthenticationError()
    data object AnonymousAccountLinkFailed : UniAuthenticationError()
    data object OperationCancelled : UniAuthenticationError()
    /**
     * Equality follows errorMessage, and its message is that text unchanged:
     * Unknown("timeout").message is "timeout".
     */
    data class Unknown(val errorMessage: String) : UniAuthenticationError()

    override val message: String
        get() = when (this) {
            is InvalidEmail -> "Invalid email format"
            is EmailAlreadyInUse -> "Email already in use"
            is EmailNotVerified -> "Email not verified"
            is WrongPassword -> "Wrong password"
            is InvalidCredential -> "Incorrect email or password"
            is WeakPassword -> "Password too weak"
            is UserNotFound -> "User not found"
            is UserDisabled -> "Account disabled"
            is AccountExistsWithDifferentCredential -> "Account exists with different credential"
            is CredentialAlreadyInUse -> "Credential already in use"
            is RequiresRecentLogin -> "Please sign in again"
            is UserTokenExpired -> "Session expired"
            is NetworkError -> "Network error"
            is TooManyRequests -> "Too many requests"
            is AnonymousAccountCreationFailed -> "Failed to create anonymous account"
            is AnonymousAccountLinkFailed -> "Failed to link anonymous account"
            is OperationCancelled -> "Operation cancelled"
            is Unknown -> errorMessage
        }
}
