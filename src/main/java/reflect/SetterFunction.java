package reflect;

import app.compose.lambda2.TwoArgFunction;

/**
 * Setter form taking two arguments, as required by MutableValue.getSetter.
 */
public interface SetterFunction extends Function, TwoArgFunction {
}
