/*
 * Getter that is also a no-argument Kotlin function, adding no members.
 */
package reflect;

import kotlin.jvm.functions.Function0;

public interface GetterFunction extends Getter, Function0 {
}
