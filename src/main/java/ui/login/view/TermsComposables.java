/*
 * Holds two static composable lambdas, the terms content and its footer, each created once when
 * the class loads, with its own fixed key and tracking off.
 */
package ui.login.view;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class TermsComposables {
    public static final ComposableLambda termsContent = ComposableLambdaKt.composableLambdaInstance(627225380, false, new ComposableLambda2(16));

    public static final ComposableLambda termsFooterContent = ComposableLambdaKt.composableLambdaInstance(-423279033, false, new ComposableLambda2(17));
}
