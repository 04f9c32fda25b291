/*
 * Holds two static composable lambdas built at class initialisation. Each wraps a
 * ComposableSingletonLambda block picked by its selector and is registered under its own fixed key
 * with tracking disabled.
 */
package app.science.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableSingletonLambda;

public abstract class ComposableLambdasAlt {
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(
            -435330702, false, new ComposableSingletonLambda(5));

    public static final ComposableLambda lambdaTwo = ComposableLambdaKt.composableLambdaInstance(
            -174790989, false, new ComposableSingletonLambda(6));
}
