/*
 * Singleton unit value whose toString gives kotlin.Unit.
 */
package app2;

public final class UnitValue {

    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
