/*
 * Declares a final type that implements AutoTapCoroutine and adds no members.
 */
package app.compose;

public final class PlaceholderSpec implements AutoTapCoroutine {
}
