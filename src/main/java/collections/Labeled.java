/*
 * Empty interface declaring no members; Element extends it.
 */
package collections;

public interface Labeled {
}
