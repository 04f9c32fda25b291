package reflect;

import functions.Flags;

/**
 * Adds modifier queries to Callable2 and also carries Flags.
 */
public interface Executable extends Callable2, Flags {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
