package observation.ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Each field is a dp count stored as a plain float. For example, Medium is 12 and Large is 32.
 */
public abstract class Spacing {
    public static final float Hairline = Dp.constructor_impl(1.0F);
    public static final float Tiny = Dp.constructor_impl(4.0F);
    public static final float Small = Dp.constructor_impl((float)8);
    public static final float Medium = Dp.constructor_impl((float)12);
    public static final float Regular = Dp.constructor_impl((float)16);
    public static final float Large = Dp.constructor_impl((float)32);

    static {
        // computed but not stored
        Dp.constructor_impl((float)16);
    }
}
