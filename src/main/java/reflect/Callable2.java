/*
 * Describes something callable: it can be invoked with positional arguments or with a map, and it
 * reports its signature parts and modifier flags.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface Callable2 extends Annotated {

    Object call(Object... args);

    Object callBy(Map args);

    String getName();

    List getParameters();

    TypeRef getReturnType();

    List getTypeParameters();

    kotlin.reflect.KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
