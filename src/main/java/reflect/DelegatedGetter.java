/*
 * Getter that is also a one-argument Kotlin function, adding no members.
 */
package reflect;

import kotlin.jvm.functions.Function1;

public interface DelegatedGetter extends Getter, Function1 {
}
