/*
 * Turns an exception from an authentication call into a UniAuthenticationError value. Exceptions
 * that are not FirebaseAuthException become Unknown with their message. Firebase exceptions are
 * matched on their error code string: each listed code maps to a shared INSTANCE error, and any
 * other code becomes Unknown.
 */
package com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors;

import com.google.firebase.auth.FirebaseAuthException;

public abstract class AuthErrorMapper {
    public static UniAuthenticationError mapError(Exception exception) {
        // A non-Firebase exception has no error code, so only its message can be kept, and a null
        // message falls back to the fixed text.
        if (!(exception instanceof FirebaseAuthException)) {
            String message = "Unknown error";
            String msg = exception.getMessage();
            if (msg != null) {
                message = msg;
            }
            return new UniAuthenticationError.Unknown(message);
        }
        String code = ((FirebaseAuthException) exception).getErrorCode();
        // Matching is exact and case-sensitive, so "ERROR_WRONG_PASSWORD" yields
        // WrongPassword.INSTANCE, while a code spelled any other way falls to default.
        switch (code) {
            case "ERROR_INVALID_CREDENTIAL":
                return UniAuthenticationError.InvalidCredential.INSTANCE;
            case "ERROR_USER_DISABLED":
                return UniAuthenticationError.UserDisabled.INSTANCE;
            case "ERROR_TOO_MANY_REQUESTS":
                return UniAuthenticationError.TooManyRequests.INSTANCE;
            case "ERROR_USER_NOT_FOUND":
                return UniAuthenticationError.UserNotFound.INSTANCE;
            case "ERROR_USER_TOKEN_EXPIRED":
                return UniAuthenticationError.UserTokenExpired.INSTANCE;
            case "ERROR_REQUIRES_RECENT_LOGIN":
                return UniAuthenticationError.RequiresRecentLogin.INSTANCE;
            case "ERROR_NETWORK_REQUEST_FAILED":
                return UniAuthenticationError.NetworkError.INSTANCE;
            case "ERROR_WEAK_PASSWORD":
                return UniAuthenticationError.WeakPassword.INSTANCE;
            case "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL":
                return UniAuthenticationError.AccountExistsWithDifferentCredential.INSTANCE;
            case "ERROR_CREDENTIAL_ALREADY_IN_USE":
                return UniAuthenticationError.CredentialAlreadyInUse.INSTANCE;
            case "ERROR_WRONG_PASSWORD":
                return UniAuthenticationError.WrongPassword.INSTANCE;
            case "ERROR_EMAIL_ALREADY_IN_USE":
                return UniAuthenticationError.EmailAlreadyInUse.INSTANCE;
            case "ERROR_INVALID_EMAIL":
                return UniAuthenticationError.InvalidEmail.INSTANCE;
            default:
                // The code is kept only when the exception has no message: code "ERROR_X" with
                // message "bad" gives Unknown("bad"), and with a null message gives
                // Unknown("ERROR_X").
                String message2 = code;
                String msg2 = exception.getMessage();
                if (msg2 != null) {
                    message2 = msg2;
                }
                return new UniAuthenticationError.Unknown(message2);
        }
    }
}
