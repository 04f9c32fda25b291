/*
 * Marker interface with no members; implementers gain no methods from it.
 */
package app.widgets;

public interface Callback2 {
}
