/*
 * A single Object created once during class initialisation and shared through a static field,
 * usable as a monitor for synchronized blocks.
 */
package app.json.binding;

public abstract class Monitors {
    public static final Object lock;

    static {
        lock = new Object();
    }
}
