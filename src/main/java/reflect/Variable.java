/*
 * Callable2 that exposes a Getter and reports const and lateinit flags.
 */
package reflect;

public interface Variable extends Callable2 {
    Getter getGetter();

    boolean isConst();

    boolean isLateinit();
}
