/*
 * Builds, once at class load, a KVariance-sized int table mapping slot 1 to 1, slot 0 to 2 and
 * slot 2 to 3.
 */
package reflect;

public abstract class VarianceSwitchB {
    public static final int[] $SwitchMap$reflect$Variance;

    static {
        int[] map = new int[kotlin.reflect.KVariance.values().length];
        // A slot whose guarded store hits NoSuchFieldError keeps Java's default 0, which matches
        // none of the values 1 to 3.
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kotlin.reflect.KVariance variance = kotlin.reflect.KVariance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$reflect$Variance = map;
    }
}
