/*
 * Holds one shared ComposableLambda built from ComposableLambdaDispatcher(2), created once when
 * the class loads and reused by every reader.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.catalog.ui.ComposableLambdaDispatcher;

public abstract class SingleSlot {

    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(-938263930, false, new ComposableLambdaDispatcher(2));
}
