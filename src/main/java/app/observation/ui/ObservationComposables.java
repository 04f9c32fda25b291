/*
 * Holds one ComposableLambda built once when the class loads, with a fixed key and tracking turned
 * off, and hands out that same instance through getContent.
 */
package app.observation.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import common.LambdaBodies;

public abstract class ObservationComposables {
    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(1499198152, false,
            new LambdaBodies(25));

    public static ComposableLambda getContent() {
        return content;
    }
}
