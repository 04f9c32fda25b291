/*
 * Holds four fixed integer resource ids in one static array, set when the class loads.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int[] ids;

    static {
        ids = new int[] {2130968649, 2130969018, 2130969144, 2130969929};
    }
}
