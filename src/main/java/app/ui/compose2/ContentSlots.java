/*
 * Holds one shared ComposableLambda built from ComposableSingletonLambda(14), created once when
 * the class loads and reused by every reader.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import shared.ComposableSingletonLambda;

public abstract class ContentSlots {

    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(-239695793, false, new ComposableSingletonLambda(14));
}
