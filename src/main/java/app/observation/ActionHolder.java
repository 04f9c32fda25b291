package app.observation;

/**
 * A small holder that R8 merged for several callers: kind tells what payload is (23: the terrain
 * SDK's bridge, which ModuleContainer hands out as its map helper). Only the members that the code
 * calls.
 */
public final class ActionHolder {
    public final Object payload;
    public final int kind;

    public ActionHolder(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }
}
