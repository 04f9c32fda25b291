/*
 * Creates two composable lambda instances once, when the class loads. Each is untracked (the false
 * argument), registered under its own fixed key, and wraps a ComposableLambda2 built with a
 * different integer.
 */
package ui.buttons;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class ComposableLambdas
{
    public static final ComposableLambda primaryLambda;
    public static final ComposableLambda secondaryLambda;
    
    static {
        primaryLambda = ComposableLambdaKt.composableLambdaInstance(214310605, false, new ComposableLambda2(22));
        secondaryLambda = ComposableLambdaKt.composableLambdaInstance(2142788741, false, new ComposableLambda2(23));
    }
}
