/*
 * Exposes a single static composable lambda for error content, built once with a fixed key and
 * shared everywhere.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class ErrorComposables {
    public static final ComposableLambda errorContent = ComposableLambdaKt.composableLambdaInstance(1535395264, false, new ComposableLambda2(18));
}
