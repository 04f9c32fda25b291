/*
 * Splits the CelestialType entries into two lists by whether they belong to one fixed set of eight
 * types. Both methods walk the entries in declaration order and test each entry against the same
 * set, one keeping matches and the other keeping non-matches. The two results therefore never
 * overlap, and together they hold every entry.
 */
package app.catalog3;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;

import kotlin.Lazy;

public final class CelestialTypeCompanion {
    // Types that belong to the sky catalog.
    public static ArrayList getCelestialTypes() {
        Iterable entries = CelestialType.getEntries();
        ArrayList arrayList = new ArrayList<>();
        for (Object obj : entries) {
            Object obj2 = obj;
            CelestialType celestialType = (CelestialType) obj2;
            celestialType.getClass();
            // The eight-type list is rebuilt for each entry. Any type added here must also be
            // added in getTerrestrialTypes, or that entry would land in both lists or in neither.
            List listOfElements = kotlin.collections.ArraysKt.asList(new CelestialType[]{CelestialType.asteroid, CelestialType.comet, CelestialType.cluster, CelestialType.galaxy, CelestialType.nebula, CelestialType.planet, CelestialType.star, CelestialType.rare});
            CelestialType celestialType2 = celestialType;
            if (listOfElements.contains(celestialType2)) {
                arrayList.add(obj2);
            }
        }
        return arrayList;
    }

    // All remaining types.
    public static ArrayList getTerrestrialTypes() {
        Iterable entries = CelestialType.getEntries();
        ArrayList arrayList = new ArrayList<>();
        for (Object obj : entries) {
            Object obj2 = obj;
            CelestialType celestialType = (CelestialType) obj2;
            celestialType.getClass();
            List listOfElements = kotlin.collections.ArraysKt.asList(new CelestialType[]{CelestialType.asteroid, CelestialType.comet, CelestialType.cluster, CelestialType.galaxy, CelestialType.nebula, CelestialType.planet, CelestialType.star, CelestialType.rare});
            CelestialType celestialType2 = celestialType;
            if (!listOfElements.contains(celestialType2)) {
                arrayList.add(obj2);
            }
        }
        return arrayList;
    }

    /**
     * Returns the enum's serializer from its companion.
     */
    public final KSerializer<CelestialType> serializer() {
        return CelestialType.Companion.serializer();
    }
}
