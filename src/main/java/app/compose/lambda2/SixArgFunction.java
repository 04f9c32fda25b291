/*
 * Callback2 subtype adding one invoke with six Object arguments.
 */
package app.compose.lambda2;

import app2.Callback2;

public interface SixArgFunction extends Callback2 {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6);
}
