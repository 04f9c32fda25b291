/*
 * Exposes one shared raw ConcurrentHashMap through a static field.
 */
package app.envision.fsprobe;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentRegistry {

    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
