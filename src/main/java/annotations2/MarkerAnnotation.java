package annotations2;

/**
 * Has no members and only marks the element it is applied to.
 */
public @interface MarkerAnnotation {
    // Annotation type definition (no-op marker annotation)
}
