package app.ui.compose2;

import androidx.lifecycle.Lifecycle;

/**
 * Builds a lookup table from Lifecycle.Event ordinals to small case numbers: ON_PAUSE maps to 1,
 * ON_RESUME to 2, and every other event keeps 0.
 */
public abstract class LifecycleEventMapping {

    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            // Catching NoSuchFieldError keeps the table usable if this event constant is missing
            // from the Lifecycle class loaded at runtime; its entry then stays 0.
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
