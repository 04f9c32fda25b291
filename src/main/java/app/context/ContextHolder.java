package app.context;

import android.content.Context;

/**
 * Holds a reference to a {@link Context}.
 */
public final class ContextHolder {

    /**
     * Final, so the holder's context never changes after construction.
     */
    public final Context context;

    /**
     * Creates a new {@code ContextHolder} with the given context.
     *
     * @param context the context
     */
    public ContextHolder(Context context) {
        this.context = context;
    }
}
