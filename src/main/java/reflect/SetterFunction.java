/*
 * Function that is also a two-argument Kotlin function, adding no members.
 */
package reflect;

import kotlin.jvm.functions.Function2;

public interface SetterFunction extends Function, Function2 {
}
