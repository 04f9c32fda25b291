package reflect;

import app.compose.lambda2.OneArgFunction;

/**
 * Property read through one argument, which is passed to both get and getDelegate.
 */
public interface DelegatedProperty extends Variable, OneArgFunction {

    Object get(Object p1);

    Object getDelegate(Object p1);

    DelegatedGetter getGetter();
}
