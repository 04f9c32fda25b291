/*
 * Annotation type with no elements, so applying it carries no values.
 */
package app2;

public @interface AppDimens {
}
