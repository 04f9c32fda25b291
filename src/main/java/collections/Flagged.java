/*
 * Empty interface; TypedList implements it and gains no methods from it.
 */
package collections;

public interface Flagged {
}
