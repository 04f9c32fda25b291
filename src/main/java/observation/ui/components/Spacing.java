/*
 * Float spacing constants assigned inline, ranging from Hairline at 1.0 to Large at 32.0, each
 * read directly as a static final field.
 */
package observation.ui.components;

import androidx.compose.ui.unit.Dp;

public abstract class Spacing {
    public static final float Hairline = (float) (1.0F);
    public static final float Tiny = (float) (4.0F);
    public static final float Small = (float) ((float)8);
    public static final float Medium = (float) ((float)12);
    public static final float Regular = (float) ((float)16);
    public static final float Large = (float) ((float)32);

    static {
        // computed but not stored
    }
}
