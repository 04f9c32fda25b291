/*
 * Interface that adds nothing beyond extending Labeled; Group2 extends it.
 */
package collections;

public interface Element extends Labeled {
}
