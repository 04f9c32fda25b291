/*
 * Lookup table from Kind ordinals to switch case numbers: only Kind.None maps to 1, and every
 * other ordinal stays 0.
 */
package observation.ui.components;

import app.model.Kind;

public abstract class SwitchMapHolder
{
    public static final int[] $SwitchMap$app$model$Kind;

    static {
        int[] mapping = new int[Kind.values().length];
        try {
            mapping[Kind.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$Kind = mapping;
    }
}
