/*
 * Holds seven composable lambdas shared through static fields. Each is created once in the static
 * initializer by wrapping a dispatcher object built with a fixed integer argument. Only the home
 * and onboarding entries have getters; the others are read directly as fields.
 */
package app.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdas;
import app.settings3.ComposableLambdaDispatcher;

public abstract class HomeComposables {
    public static final ComposableLambda hintContent;
    public static final ComposableLambda sheetContent;
    public static final ComposableLambda pipContent;
    public static final ComposableLambda overlayContent;
    public static final ComposableLambda homeContent;
    public static final ComposableLambda onboardingContent;
    public static final ComposableLambda tipContent;

    public static ComposableLambda getHomeContent() {
        return homeContent;
    }

    public static ComposableLambda getOnboardingContent() {
        return onboardingContent;
    }

    static {
        // Each call passes a fixed key, false for the tracking flag and a dispatcher block; the
        // instances are created once when the class loads and reused afterwards.
        hintContent = ComposableLambdaKt.composableLambdaInstance(-797793535, false, new ComposableLambdaDispatcher(14));
        sheetContent = ComposableLambdaKt.composableLambdaInstance(-728341341, false, new ComposableLambdas(25));
        pipContent = ComposableLambdaKt.composableLambdaInstance(1109271884, false, new ComposableLambdas(26));
        overlayContent = ComposableLambdaKt.composableLambdaInstance(-930900931, false, new ComposableLambdaDispatcher(15));
        homeContent = ComposableLambdaKt.composableLambdaInstance(-39738214, false, new ComposableLambdaDispatcher(16));
        // This entry uses the dispatcher class from app.catalog.ui, not the app.settings3 one
        // imported above.
        onboardingContent = ComposableLambdaKt.composableLambdaInstance(620802615, false, new app.catalog.ui.ComposableLambdaDispatcher(10));
        tipContent = ComposableLambdaKt.composableLambdaInstance(1048808674, false, new ComposableLambdaDispatcher(17));
    }
}
