/*
 * A mutable holder of three Angle values; each one is null until assigned.
 */
package app.onboarding2;

import app.util.Angle;

public final class Position {
    public Angle primary;
    public Angle secondary;
    public Angle tertiary;
}
