/*
 * Holds four shared ComposableLambda instances, each built once when the class loads and reused by
 * every reader. Three wrap ComposableSingletonLambda with arguments 15 to 17, and the fourth wraps
 * ComponentSingletonLambda with 5.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import components.ComponentSingletonLambda;
import shared.ComposableSingletonLambda;

public abstract class IconSlots {

    public static final ComposableLambda primaryContent = ComposableLambdaKt.composableLambdaInstance(-1856793994, false, new ComposableSingletonLambda(15));

    public static final ComposableLambda secondaryContent = ComposableLambdaKt.composableLambdaInstance(-1854773797, false, new ComposableSingletonLambda(16));

    public static final ComposableLambda tertiaryContent = ComposableLambdaKt.composableLambdaInstance(-1744674478, false, new ComposableSingletonLambda(17));

    /**
     * Comes from a different lambda class than the other three slots.
     */
    public static final ComposableLambda quaternaryContent = ComposableLambdaKt.composableLambdaInstance(1884502956, false, new ComponentSingletonLambda(5));
}
