/*
 * Declares an abstract class with no members of its own.
 */
package galbetec.ui.components;

public abstract class EmptyMarker {
}
