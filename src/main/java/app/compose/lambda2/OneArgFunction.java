/*
 * Callback2 subtype adding one invoke with one Object argument.
 */
package app.compose.lambda2;

import app2.Callback2;

public interface OneArgFunction extends Callback2 {
    Object invoke(Object p1);
}
