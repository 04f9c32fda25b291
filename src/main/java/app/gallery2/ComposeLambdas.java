/*
 * Keeps one shared composable lambda, created once when the class initializes, whose body is
 * ComposableLambda2 built with variant 14.
 */
package app.gallery2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class ComposeLambdas {
   public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(893292900, false, new ComposableLambda2(14));
}
