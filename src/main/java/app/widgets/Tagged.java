/*
 * Empty interface declaring no methods, constants or supertypes of its own.
 */
package app.widgets;

public interface Tagged {
}
