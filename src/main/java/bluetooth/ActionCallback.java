/*
 * Single-method callback with no arguments or result, triggered through fire.
 */
package bluetooth;

public interface ActionCallback {
    void fire();
}
