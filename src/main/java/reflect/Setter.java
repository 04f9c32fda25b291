package reflect;

import kotlin.jvm.functions.Function1;

/** A setter of a mutable property. */
public interface Setter extends Function, Function1 {
}
