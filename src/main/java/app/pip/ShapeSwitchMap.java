/*
 * Builds an int table sized to PipShape's constant count and sets only index 1 to 1.
 */
package app.pip;

// Ordinal lookup table for switches over PipShape.
public abstract class ShapeSwitchMap {
    public static final int[] $SwitchMap$app$pip$PipShape;

    static {
        int[] map = new int[PipShape.values().length];
        // If Square is missing at run time, the error is swallowed and the table stays all zero.
        try {
            PipShape shape = PipShape.Square;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$pip$PipShape = map;
    }
}
