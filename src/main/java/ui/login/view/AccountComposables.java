/*
 * Holds one composable lambda for account content, created once when the class loads, with
 * tracking off, and shared by all callers.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class AccountComposables {
    public static final ComposableLambda accountContent = ComposableLambdaKt.composableLambdaInstance(1088013457, false, new ComposableLambda2(15));
}
