/*
 * Empty interface that only extends Element, and through it Labeled.
 */
package collections;

public interface Group2 extends Element {
}
