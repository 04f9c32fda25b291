/*
 * Variable readable without arguments, exposing its value, its delegate and a GetterFunction.
 */
package reflect;

import kotlin.jvm.functions.Function0;

public interface LocalProperty extends Variable, Function0 {

    Object get();

    Object getDelegate();

    @Override // reflect.Variable
    GetterFunction getGetter();
}
