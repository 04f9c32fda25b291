/*
 * Callback2 subtype adding one invoke with two Object arguments.
 */
package app.compose.lambda2;

import app2.Callback2;

public interface TwoArgFunction extends Callback2 {
    Object invoke(Object p1, Object p2);
}
