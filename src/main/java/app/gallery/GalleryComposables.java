/*
 * Holds three shared ComposableLambda values, each created once when the class initializes.
 */
package app.gallery;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compose.components.ComposableSingletonLambda;

public abstract class GalleryComposables {
    /**
     * Each one pairs a fixed key with a ComposableSingletonLambda index from 24 to 26 and passes
     * false as the tracked flag.
     */
    public static final ComposableLambda ellipsisLabel = ComposableLambdaKt.composableLambdaInstance(-1526909413, false, new ComposableSingletonLambda(24));
    public static final ComposableLambda searchIcon = ComposableLambdaKt.composableLambdaInstance(270541050, false, new ComposableSingletonLambda(25));
    public static final ComposableLambda clearIcon = ComposableLambdaKt.composableLambdaInstance(-1176575872, false, new ComposableSingletonLambda(26));
}
