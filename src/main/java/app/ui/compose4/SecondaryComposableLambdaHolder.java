package app.ui.compose4;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SecondaryComposableLambdaHolder {
    /**
     * Each key must stay fixed and must not collide with another lambda's key.
     */
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-908040320, false, BearingResult.lambda);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(485547761, false, AnalyticsLogger.lambda);
}
