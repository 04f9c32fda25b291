/*
 * Creates one shared composable lambda when the class loads, wrapping a LambdaDispatcher with
 * index 4, so every caller reuses the same instance.
 */
package app.constellation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

/**
 * Holds a shared composable lambda instance.
 */
public abstract class PreviewComposables {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(1831228904, false, new LambdaDispatcher(4));
}
