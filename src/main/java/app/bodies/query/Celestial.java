/*
 * Lets any object with an ObjectType report a coarser filter category by mapping the type's
 * ordinal.
 */
package app.bodies.query;

import kotlin.NoWhenBranchMatchedException;

public interface Celestial {
    ObjectType getType();

    default ObjectTypeFilter getCategory() {
        // Several ordinals share a category: for example, 6, 8, 10, 11 and 12 all give Nebula. An
        // ordinal outside 0 to 14 throws NoWhenBranchMatchedException.
        switch (getType().ordinal()) {
            case 0:
            case 2:
                return ObjectTypeFilter.Asteroid;
            case 1:
                return ObjectTypeFilter.Comet;
            case 3:
                return ObjectTypeFilter.Planet;
            case 4:
                return ObjectTypeFilter.Star;
            case 5:
                return ObjectTypeFilter.Galaxy;
            case 6:
            case 8:
            case 10:
            case 11:
            case 12:
                return ObjectTypeFilter.Nebula;
            case 7:
            case 9:
                return ObjectTypeFilter.Cluster;
            case 13:
            case 14:
                return ObjectTypeFilter.Rare;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
