/*
 * Singleton Colors marker with no fields; compare against INSTANCE by identity.
 */
package app.objectinfo;

public final class Idle extends Colors {
    public static final Idle INSTANCE = new Idle();
}
