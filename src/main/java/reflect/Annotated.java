/*
 * Interface exposing a list of annotations through getAnnotations.
 */
package reflect;

import java.util.List;

public interface Annotated {

    List getAnnotations();
}
