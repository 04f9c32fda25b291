/*
 * Holds one shared ComposableLambda built from ComponentSingletonLambda(4), created once when the
 * class loads and reused by every reader.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import components.ComponentSingletonLambda;

public abstract class PlaceholderSlots {

    public static final ComposableLambda placeholder = ComposableLambdaKt.composableLambdaInstance(768781329, false, new ComponentSingletonLambda(4));
}
