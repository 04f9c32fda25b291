/*
 * Builds a static int table sized to the SwipeUpHintSource value count, setting slot 0 to 1 and
 * slot 1 to 2; a NoSuchFieldError leaves that slot at zero.
 */
package app.home;

public abstract class HintTypeMapping {
    public static final int[] $SwitchMap$app$home$SwipeUpHintSource;

    static {
        int[] iArr = new int[SwipeUpHintSource.values().length];
        try {
            SwipeUpHintSource hint = SwipeUpHintSource.Hint;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SwipeUpHintSource hint = SwipeUpHintSource.Hint;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$home$SwipeUpHintSource = iArr;
    }
}
