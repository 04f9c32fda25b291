/*
 * Holds two Compose lambda instances built once when the class loads, each registered under a
 * fixed integer key with tracking turned off.
 */
package app.poimap;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class ComposableLambdas {
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(-2073249421, false, new androidx.compose.ui.text.d_2(21));
    public static final ComposableLambda bodyLambda = ComposableLambdaKt.composableLambdaInstance(-555404970, false, new ComposableLambda2(27));
}
