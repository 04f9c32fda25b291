/*
 * A BiFunction that delegates to one of two shared functions, chosen once by kind.
 */
package app.envision.session;

import java.util.function.BiFunction;

public final class LongCombiner implements BiFunction {
    public final int kind;

    public LongCombiner(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object apply(Object left, Object right) {
        // kind 0 selects LongSumFunction.LONG_SUM and any other value
        // LongSumReference.LONG_SUM_REF; a non-Long result throws ClassCastException.
        switch (kind) {
            case 0: {
                return (Long)LongSumFunction.LONG_SUM.invoke(left, right);
            }
        }
        return (Long)LongSumReference.LONG_SUM_REF.invoke(left, right);
    }
}
