package reflect;

import app.compose.lambda2.OneArgFunction;

/**
 * Single-argument getter paired with DelegatedProperty.get(Object).
 */
public interface DelegatedGetter extends Getter, OneArgFunction {
}
