/*
 * Creates three composable lambdas once at class initialisation and keeps them in static fields
 * for reuse across compositions. Each wraps a SingletonLambda selected by its integer argument and
 * is built with the tracked argument set to false.
 */
package app.branelix;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.core.SingletonLambda;

/**
 * Holds shared composable lambda instances.
 */
public abstract class UpdateStateComposables {
    public static final ComposableLambda loadingLambda =
            ComposableLambdaKt.composableLambdaInstance(-1189506481, false, new SingletonLambda(17));
    public static final ComposableLambda errorLambda =
            ComposableLambdaKt.composableLambdaInstance(-1505791432, false, new SingletonLambda(18));
    public static final ComposableLambda successLambda =
            ComposableLambdaKt.composableLambdaInstance(2075530071, false, new SingletonLambda(19));
}
