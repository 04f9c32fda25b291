/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.compose.callbacks;

public abstract class ComponentBase {
}
