/*
 * Value type pairing an AlertSeverity with an AnimationType; equality, hashing and text all use
 * both fields.
 */
package observation.ui.components;

import ui.components.AlertSeverity;

public final class StatusValue extends StatusPresets
{
    public final AlertSeverity status;
    public final AnimationType animation;

    public StatusValue(AlertSeverity status, AnimationType animation)
    {
        this.status = status;
        this.animation = animation;
    }

    @Override
    public final boolean equals(Object param)
    {
        if (this == param)
            return true;
        if (!(param instanceof StatusValue))
            return false;
        StatusValue other = (StatusValue) param;
        // Compares both fields by reference, so two instances are equal only when they hold the
        // same objects.
        if (this.status != other.status)
            return false;
        return this.animation == other.animation;
    }

    @Override
    public final int hashCode()
    {
        // The hash is the status hash times 31 plus the animation hash; a null field throws
        // NullPointerException here.
        int result = this.status.hashCode() * 31;
        return this.animation.hashCode() + result;
    }

    @Override
    public final String toString()
    {
        return "Status(statusType=" + this.status + ", animation=" + this.animation + ")";
    }
}
