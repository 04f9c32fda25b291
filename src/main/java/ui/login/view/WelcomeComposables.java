/*
 * Holds the welcome content and the welcome footer as two static composable lambdas, each built
 * once when the class loads under its own key and shared by every caller.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class WelcomeComposables {
    public static final ComposableLambda welcomeContent = ComposableLambdaKt.composableLambdaInstance(1494225851, false, new ComposableLambda2(12));

    public static final ComposableLambda welcomeFooterContent = ComposableLambdaKt.composableLambdaInstance(622607123, false, new ComposableLambda2(13));
}
