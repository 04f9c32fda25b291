/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.compose;

public abstract class PlaceholderBase {

}
