/*
 * Holds three shared ComposableLambda instances, built from ComposableLambdaDispatcher with 3, 4
 * and 5. Each is created once when the class loads and reused by every reader.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.catalog.ui.ComposableLambdaDispatcher;

public abstract class TripleSlots {

    public static final ComposableLambda firstContent = ComposableLambdaKt.composableLambdaInstance(1387884376, false, new ComposableLambdaDispatcher(3));

    public static final ComposableLambda secondContent = ComposableLambdaKt.composableLambdaInstance(-516149144, false, new ComposableLambdaDispatcher(4));

    public static final ComposableLambda thirdContent = ComposableLambdaKt.composableLambdaInstance(-988518367, false, new ComposableLambdaDispatcher(5));
}
