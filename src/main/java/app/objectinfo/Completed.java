/*
 * Singleton Colors marker that both loaders post, inside a OneShot, once their command is sent.
 */
package app.objectinfo;

public final class Completed extends Colors {
    public static final Completed INSTANCE = new Completed();
}
