/*
 * Builds four composable lambdas once, when the class is initialised, and keeps them in static
 * fields so every composition that uses them shares the same instances. Each wraps a
 * SingletonLambda chosen by its integer argument and is created with the tracked argument set to
 * false.
 */
package app.branelix;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.core.SingletonLambda;

/**
 * Holds shared composable lambda instances.
 */
public abstract class DemoComposables {
    public static final ComposableLambda tileLambda =
            ComposableLambdaKt.composableLambdaInstance(1555306027, false, new SingletonLambda(20));
    public static final ComposableLambda dialogLambda =
            ComposableLambdaKt.composableLambdaInstance(-851270828, false, new SingletonLambda(21));
    public static final ComposableLambda bannerLambda =
            ComposableLambdaKt.composableLambdaInstance(1700639027, false, new SingletonLambda(22));
    public static final ComposableLambda footerLambda =
            ComposableLambdaKt.composableLambdaInstance(1574902560, false, new SingletonLambda(23));
}
