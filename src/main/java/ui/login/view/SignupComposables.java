/*
 * Exposes the signup content as one static composable lambda, built when the class loads and
 * shared by all callers.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class SignupComposables {
    public static final ComposableLambda signupContent = ComposableLambdaKt.composableLambdaInstance(1091689289, false, new ComposableLambda2(11));
}
