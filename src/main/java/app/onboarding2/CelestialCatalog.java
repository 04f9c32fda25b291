/*
 * Holds eight fixed SearchObjectItem constants, each built once in the static initializer from
 * literal values, plus two groups of double constants. Each filter method picks its own fixed
 * subset of those items, in a fixed order. It returns the items whose id appears in the caller's
 * list, or the whole subset when the list is null. Every item is final and assigned during class
 * initialization, so the filters can read them directly. JUPITER belongs to both subsets.
 */
package app.onboarding2;

import java.util.ArrayList;
import java.util.List;

import app.bodies.query.Distance;
import app.bodies.query.UniFloat;
import app.bodies.query.ObjectType;
import app.bodies.query.SearchObjectItem;
import app.maps.util.MapUtils;
import app.util.Angle;

/**
 * It is never instantiated: the class is abstract and every member is static.
 */
public abstract class CelestialCatalog {

    /**
     * Each of these eight items is assigned exactly once in the static block below; Java requires
     * that of a static final field, or the class does not compile.
     */
    public static final SearchObjectItem DUMBBELL_NEBULA;
    public static final SearchObjectItem WHIRLPOOL_GALAXY;
    public static final SearchObjectItem JUPITER;
    public static final SearchObjectItem HERCULES_CLUSTER;
    public static final SearchObjectItem LEONARD_COMET;
    public static final SearchObjectItem MOON;
    public static final SearchObjectItem GREAT_ORION_NEBULA;
    public static final SearchObjectItem LAGOON_NEBULA;

    /**
     * Each value in this group is 10 plus an offset, so LIMIT_I is 62.0 and the group spans 43.0
     * (LIMIT_M) to 66.0 (LIMIT_K).
     */
    public static final double LIMIT_I = 10 + 52;
    public static final double LIMIT_J = 10 + 43;
    public static final double LIMIT_K = 10 + 56;
    public static final double LIMIT_L = 10 + 36;
    public static final double LIMIT_M = 10 + 33;
    public static final double LIMIT_N = 10 + 47;
    public static final double LIMIT_O = 10 + 39;

    /**
     * Signed values from -13.0 (LIMIT_P) to 12.0 (LIMIT_T); the int literals widen to double.
     */
    public static final double LIMIT_P = -13;
    public static final double LIMIT_Q = 3;
    public static final double LIMIT_R = 7;
    public static final double LIMIT_S = -8;
    public static final double LIMIT_T = 12;
    public static final double LIMIT_U = -5;
    public static final double LIMIT_V = 2;


    static {
        ObjectType objectType = ObjectType.Asteroid;

        // Dumbbell Nebula
        long id = 811262L;
        // id and t are declared once and reassigned before each item. Each braced block declares
        // its own angle, distance and other locals, so the same local names can be reused for
        // every item without clashing.
        int t = 6;
        {
            Angle angle = new Angle(299.9015F);
            Angle angle2 = new Angle(22.7211F);
            Integer num = 5;
            Distance distance = new Distance(1360.0d);
            UniFloat floatValue = new UniFloat(7.4F);
            // Arguments in order are id, t, the display name, an empty string, 0, the two angles,
            // num, a three-letter code, the distance, the UniFloat value, two optional strings and
            // four trailing nulls. The other seven items follow the same layout.
            DUMBBELL_NEBULA = new SearchObjectItem(id, t, "Dumbbell Nebula", "",
                            0, angle, angle2, num, "VUL", distance, floatValue, "27",
                            "6853", null, null, null, null);
        }

        // Whirlpool Galaxy
        id = 811286L;
        t = 5;
        {
            Angle angle = new Angle(202.4695F);
            Angle angle2 = new Angle(47.1952F);
            Integer num = 5;
            Distance distance = new Distance(27.4d);
            UniFloat floatValue = new UniFloat(8.4F);
            WHIRLPOOL_GALAXY = new SearchObjectItem(id, t, "Whirlpool Galaxy", "",
                            0, angle, angle2, num, "CVN", distance, floatValue, "51",
                            "5194", null, null, null, null);
        }

        // Jupiter
        id = 811224L;
        t = 3;
        {
            Angle angle = new Angle(359.4984F);
            Angle angle2 = new Angle(1.8721F);
            Integer num = 5;
            Distance distance = new Distance(5.0E-5d);
            UniFloat flag = new UniFloat(-2.2F);
            // This item passes null for both optional strings after the UniFloat value, as the
            // comet and the moon do.
            JUPITER = new SearchObjectItem(id, t, "Jupiter", "",
                            0, angle, angle2, num, "PSC", distance, flag, null,
                            null, null, null, null, null);
        }

        // Hercules Globular Cluster
        id = 811248L;
        t = 9;
        {
            Angle angle = new Angle(250.4234F);
            Angle angle2 = new Angle(36.4613F);
            Integer num = 5;
            Distance distance = new Distance(25100.0d);
            UniFloat floatValue = new UniFloat(6.3F);
            HERCULES_CLUSTER = new SearchObjectItem(id, t, "Hercules Globular Cluster", "",
                            0, angle, angle2, num, "HER", distance, floatValue, "13",
                            "6205", null, null, null, null);
        }

        // C/2021 A1 Leonard
        id = 813796L;
        t = 1;
        {
            Angle angle = new Angle(60.1568F);
            Angle angle2 = new Angle(65.8934F);
            Integer num = 5;
            Distance distance = new Distance(0.01d);
            UniFloat floatValue = new UniFloat(2.0F);
            LEONARD_COMET = new SearchObjectItem(id, t, "C/2021 A1 Leonard", "",
                            0, angle, angle2, num, "CAM", distance, floatValue, null,
                            null, null, null, null, null);
        }

        // Moon
        id = 811222L;
        t = 3;
        {
            Angle angle = new Angle(122.0651F);
            Angle angle2 = new Angle(25.3197F);
            Integer num = 5;
            Distance distance = new Distance(0.027d);
            UniFloat floatValue = new UniFloat(-5.0F);
            MOON = new SearchObjectItem(id, t, "Moon", "",0,
                    angle, angle2, num, "PSC", distance, floatValue, null,
                    null, null, null, null, null);
        }

        // Great Nebula in Orion
        id = 811277L;
        t = 8;
        {
            Angle angle = new Angle(83.8221F);
            Angle angle2 = new Angle(-5.3911F);
            Integer num = 5;
            Distance distance = new Distance(1600.0d);
            UniFloat floatValue = new UniFloat(4.0F);
            GREAT_ORION_NEBULA = new SearchObjectItem(id, t, "Great Nebula in Orion", "",
                            0, angle, angle2, num, "ORI", distance, floatValue, "42",
                            "1976", null, null, null, null);
        }

        // Lagoon Nebula
        id = 811243L;
        t = 8;
        {
            Angle angle = new Angle(270.9042F);
            Angle angle2 = new Angle(-24.3867F);
            Integer num = 5;
            Distance distance = new Distance(5200.0d);
            UniFloat floatValue = new UniFloat(6.0F);
            LAGOON_NEBULA = new SearchObjectItem(id, t, "Lagoon Nebula", "",
                            0, angle, angle2, num, "SGR", distance, floatValue, "8",
                            "6523", null, null, null, null);
        }

    }

    /**
     * Returns a new list, never null, of MOON, JUPITER, GREAT_ORION_NEBULA and LAGOON_NEBULA, kept
     * in that order and filtered by visibleObjectIds. A null list keeps all four and an empty list
     * keeps none. Duplicate ids in the list add nothing, since each item is tested once. Example:
     * [811277L, 811224L] gives [JUPITER, GREAT_ORION_NEBULA], because output follows the subset's
     * order, not the caller's.
     */
    public static ArrayList<SearchObjectItem> filterCatalogSubsetA(List<Long> visibleObjectIds) {

        Iterable<SearchObjectItem> subsetArray;
        {
            var e0 = MOON;
            var e1 = JUPITER;
            var e2 = GREAT_ORION_NEBULA;
            var e3 = LAGOON_NEBULA;
            // The cast only retypes the Kotlin listOf result for the for-each loop below; a fresh
            // four-element list is built on each call.
            subsetArray = (Iterable<SearchObjectItem>) kotlin.collections.CollectionsKt.listOf(e0, e1, e2, e3);
        }

        ArrayList<SearchObjectItem> destination = new ArrayList<>();

        for (SearchObjectItem e : subsetArray) {
            // Null means no filter: the else branch adds every item.
            if(visibleObjectIds!= null) {
                if (visibleObjectIds.contains(e.id)) {
                    destination.add(e);
                }
            }else{
                destination.add(e);
            }
        }
        return destination;
    }

    /**
     * Filters the same way as filterCatalogSubsetA, over DUMBBELL_NEBULA, WHIRLPOOL_GALAXY,
     * JUPITER, HERCULES_CLUSTER and LEONARD_COMET in that order. Example: [811224L, 999L] returns
     * [JUPITER]; an id that matches no item is ignored.
     */
    public static ArrayList<SearchObjectItem> filterCatalogSubsetB(List<Long> visibleObjectIds) {

        Iterable<SearchObjectItem> subsetArray;
        {
            var e0 = DUMBBELL_NEBULA;
            var e1 = WHIRLPOOL_GALAXY;
            var e2 = JUPITER;
            var e3 = HERCULES_CLUSTER;
            var e4 = LEONARD_COMET;
            subsetArray = (Iterable<SearchObjectItem>) kotlin.collections.CollectionsKt.listOf(e0, e1, e2, e3, e4);
        }

        ArrayList<SearchObjectItem> destination = new ArrayList<>();

        for (SearchObjectItem e : subsetArray) {
            if(visibleObjectIds!= null) {
                if (visibleObjectIds.contains(e.id)) {
                    destination.add(e);
                }
            }else{
                destination.add(e);
            }
        }

        return destination;
    }
}
