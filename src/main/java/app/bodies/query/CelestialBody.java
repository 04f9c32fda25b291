/*
 * Holds a catalogue row and derives its type, display name and ranking defaults from it.
 * Subclasses override getSize, getPriority or isHighlighted to change those defaults.
 */
package app.bodies.query;

import app.util.Angle;

public class CelestialBody implements Celestial {
    public final long id;
    public final int typeIndex;
    public final String name;
    public final String altName;
    public final int rank;
    public final Angle lowerBound;
    public final Angle upperBound;
    public final Integer sortOrder;

    public CelestialBody(long id, int typeIndex, String name, String altName, int rank, Angle lowerBound, Angle upperBound, Integer sortOrder) {
        this.id = id;
        this.typeIndex = typeIndex;
        this.name = name;
        this.altName = altName;
        this.rank = rank;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.sortOrder = sortOrder;
    }

    @Override
    public final ObjectType getType() {
        return resolveType();
    }

    public final ObjectType resolveType() {
        int numValues = ObjectType.values().length;
        int index = typeIndex;
        // An index out of range falls back to Other instead of throwing. For example, -1 or
        // values().length both give Other.
        return (index < 0 || index >= numValues) ? ObjectType.Other : ObjectType.values()[index];
    }

    public boolean isHighlighted() {
        return false;
    }

    public double getSize() {
        // Without a known size, the size counts as the largest double. BodyDetail overrides this.
        return Double.MAX_VALUE;
    }

    public int getPriority() {
        return 0;
    }

    public String getDisplayName() {
        // The alternate name wins over the name, and "Not named" is used only when both are null.
        if (altName != null) {
            return altName;
        }
        return name != null ? name : "Not named";
    }
}
