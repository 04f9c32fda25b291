/*
 * Provides the login entry content as a single static composable lambda, created once with
 * tracking off and reused by every caller.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class LoginComposables {
    public static final ComposableLambda loginEntryContent = ComposableLambdaKt.composableLambdaInstance(1319009664, false, new ComposableLambda2(10));
}
