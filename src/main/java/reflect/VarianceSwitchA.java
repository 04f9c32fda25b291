/*
 * Builds, once at class load, a KVariance-sized int table mapping slot 0 to 1, slot 1 to 2 and
 * slot 2 to 3.
 */
package reflect;

public abstract class VarianceSwitchA {
    public static final int[] $SwitchMap$reflect$Variance;

    static {
        int[] map = new int[kotlin.reflect.KVariance.values().length];
        // Each store has its own NoSuchFieldError guard, so a failed enum read leaves only that
        // slot at 0.
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$reflect$Variance = map;
    }
}
