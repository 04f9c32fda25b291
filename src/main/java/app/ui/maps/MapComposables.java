package app.ui.maps;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdas;
import app.settings3.ComposableLambdaDispatcher;

/**
 * Each first argument is the Compose group key for that lambda; keep the keys unique and
 * unchanged.
 */
public abstract class MapComposables {
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(358793504, false, new ComposableLambdaDispatcher(9));
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-289807424, false, new ComposableLambdas(23));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1065150470, false, new ComposableLambdas(24));
}
