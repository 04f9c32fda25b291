/*
 * Callable2 that is also a kotlin.Function, adding four modifier flags and redeclaring isSuspend.
 */
package reflect;

import kotlin.Function;

public interface Executable extends Callable2, Function {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
