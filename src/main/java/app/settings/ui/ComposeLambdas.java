/*
 * Holds one static ComposableLambda. It is created once, when the class loads, and every caller
 * shares it.
 */
package app.settings.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdas {
    public static final ComposableLambda settingsLambda = ComposableLambdaKt.composableLambdaInstance(-417255180, false, new ComposableLambda2(11));
}
