/*
 * Variable readable with one argument, exposing its delegate and a DelegatedGetter.
 */
package reflect;

import kotlin.jvm.functions.Function1;

public interface DelegatedProperty extends Variable, Function1 {

    Object get(Object p1);

    Object getDelegate(Object p1);

    DelegatedGetter getGetter();
}
