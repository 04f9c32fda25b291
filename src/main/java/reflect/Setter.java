package reflect;

import app.compose.lambda2.OneArgFunction;

/** A setter of a mutable property. */
public interface Setter extends Function, OneArgFunction {
}
