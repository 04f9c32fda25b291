/*
 * Creates one composable lambda at class initialisation and keeps it in a static field so all
 * callers share that single instance.
 */
package app.branelix;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.core.SingletonLambda;

/**
 * Holds a shared composable lambda instance.
 */
public abstract class ScreenComposables {
    public static final ComposableLambda screenLambda =
            ComposableLambdaKt.composableLambdaInstance(-339867279, false, new SingletonLambda(16));
}
