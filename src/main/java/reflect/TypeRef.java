/*
 * Annotated type reference reporting its classifier, its type arguments and whether it is
 * nullable.
 */
package reflect;

import java.util.List;

public interface TypeRef extends Annotated {

    Marker getClassifier();

    List getArguments();

    boolean isMarkedNullable();
}
