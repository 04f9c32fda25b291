/*
 * Keeps the forgot-password content as one static composable lambda, created when the class loads
 * and reused by every reader.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class ForgotPasswordComposables {
    public static final ComposableLambda forgotPasswordContent = ComposableLambdaKt.composableLambdaInstance(-1142886450, false, new ComposableLambda2(14));
}
