/*
 * Assigns each listed ObjectType to one of five BootloaderMigrationStep groups and gives each
 * group a color string in a dark and a light variant. categoryColorsFor and visibleColorsFor join
 * typeToCategory with one of these color maps to build a color map keyed by type; the second keeps
 * only groups in visibleCategories. All tables are built once in the static initializer, and the
 * helpers build new maps on each call, so callers can modify the results without touching the
 * shared tables. filterText is a separate shared flow that starts empty.
 */
package app.quarator;

import kotlin.Pair;
import app.astro.ObjectType;
import kotlin.collections.SetsKt;
import collections.MapCapacity;
import collections.MapUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class ObjectColorPalette {
    public static final MutableStateFlow filterText = StateFlowKt.MutableStateFlow("");
    public static final Object typeToCategory;
    public static final Set visibleCategories;
    public static final Object darkColors;
    public static final Object lightColors;
    public static final Object darkVisibleColors;
    public static final Object lightVisibleColors;
    public static final String defaultColor;
    public static final String accentColor;

    static {
        FlowKt.asStateFlow(filterText);
        // SSO collects the six types that are not galaxies, clusters, nebulae or supernovae. It
        // has colors in darkColors and lightColors but is left out of visibleCategories and of
        // both visible maps.
        BootloaderMigrationStep bootloaderMigrationStep = BootloaderMigrationStep.SSO;
        BootloaderMigrationStep bootloaderMigrationStep2 = BootloaderMigrationStep.GALAXY;
        BootloaderMigrationStep bootloaderMigrationStep3 = BootloaderMigrationStep.CLUSTER;
        BootloaderMigrationStep bootloaderMigrationStep4 = BootloaderMigrationStep.NEBULA;
        BootloaderMigrationStep bootloaderMigrationStep5 = BootloaderMigrationStep.SUPERNOVA;
        // Kotlin's mapOf keeps insertion order, and the helper results iterate in that same order;
        // the 15 pairs have distinct keys, so all 15 survive.
        typeToCategory = kotlin.collections.MapsKt.mapOf(
            new Pair(ObjectType.ASTEROID, bootloaderMigrationStep),
            new Pair(ObjectType.COMET, bootloaderMigrationStep),
            new Pair(ObjectType.NEA, bootloaderMigrationStep),
            new Pair(ObjectType.MAIN_SSO, bootloaderMigrationStep),
            new Pair(ObjectType.NAMED_STAR, bootloaderMigrationStep),
            new Pair(ObjectType.OTHER, bootloaderMigrationStep),
            new Pair(ObjectType.GALAXY, bootloaderMigrationStep2),
            new Pair(ObjectType.OPEN_CLUSTER, bootloaderMigrationStep3),
            new Pair(ObjectType.GLOBULAR_CLUSTER, bootloaderMigrationStep3),
            new Pair(ObjectType.PLANETARY_NEBULA, bootloaderMigrationStep4),
            new Pair(ObjectType.EMISSION_NEBULA, bootloaderMigrationStep4),
            new Pair(ObjectType.SUPERNOVA_REMNANT, bootloaderMigrationStep4),
            new Pair(ObjectType.REFLECTION_NEBULA, bootloaderMigrationStep4),
            new Pair(ObjectType.DIFFUSE_NEBULA, bootloaderMigrationStep4),
            new Pair(ObjectType.SUPERNOVA, bootloaderMigrationStep5));
        visibleCategories = SetsKt.setOf(new BootloaderMigrationStep[]{bootloaderMigrationStep2, bootloaderMigrationStep3, bootloaderMigrationStep4, bootloaderMigrationStep5});
        darkColors = kotlin.collections.MapsKt.mapOf(new Pair(bootloaderMigrationStep, "#FFFFFF"), new Pair(bootloaderMigrationStep2, "#789AC2"), new Pair(bootloaderMigrationStep3, "#9A7C4D"), new Pair(bootloaderMigrationStep4, "#8788D8"), new Pair(bootloaderMigrationStep5, "#5B63FF"));
        lightColors = kotlin.collections.MapsKt.mapOf(new Pair(bootloaderMigrationStep, "#FFFFFF"), new Pair(bootloaderMigrationStep2, "#C9DEF6"), new Pair(bootloaderMigrationStep3, "#F6DFBA"), new Pair(bootloaderMigrationStep4, "#DADBFF"), new Pair(bootloaderMigrationStep5, "#2D3280"));
        darkVisibleColors = kotlin.collections.MapsKt.mapOf(new Pair(bootloaderMigrationStep2, "#789AC2"), new Pair(bootloaderMigrationStep3, "#9A7C4D"), new Pair(bootloaderMigrationStep4, "#8788D8"), new Pair(bootloaderMigrationStep5, "#5B63FF"));
        lightVisibleColors = kotlin.collections.MapsKt.mapOf(new Pair(bootloaderMigrationStep2, "#C9DEF6"), new Pair(bootloaderMigrationStep3, "#F6DFBA"), new Pair(bootloaderMigrationStep4, "#DADBFF"), new Pair(bootloaderMigrationStep5, "#2D3280"));
        defaultColor = "#FFFFFF";
        accentColor = "#3D5CCA";
    }

    /**
     * Passing true selects the light colors and false the dark ones. Each of the 15 types maps to
     * its group's color; for example, GALAXY with false gives #789AC2. The #FFFFFF fallback only
     * applies if a group is missing from the chosen map, and all five groups have entries in the
     * current tables.
     */
    public static LinkedHashMap categoryColorsFor(boolean z) {
        Map map = (Map) (z ? lightColors : darkColors);
        Map map2 = (Map) typeToCategory;
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapCapacity.mapCapacity(map2.size()));
        for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
            Object key = entry.getKey();
            String str = (String) map.get((BootloaderMigrationStep) entry.getValue());
            if (str == null) {
                str = "#FFFFFF";
            }
            linkedHashMap.put(key, str);
        }
        return linkedHashMap;
    }

    /**
     * Filters first and then looks up colors, so the result has the 9 non-SSO types. For example,
     * GLOBULAR_CLUSTER with true maps to CLUSTER and then to #F6DFBA. Types whose group is not
     * visible never reach the color lookup.
     */
    public static LinkedHashMap visibleColorsFor(boolean z) {
        Map map = (Map) (z ? lightVisibleColors : darkVisibleColors);
        Map map2 = (Map) typeToCategory;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
            if (visibleCategories.contains((BootloaderMigrationStep) entry.getValue())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(MapCapacity.mapCapacity(linkedHashMap.size()));
        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            Object key = entry2.getKey();
            String str = (String) map.get((BootloaderMigrationStep) entry2.getValue());
            if (str == null) {
                str = "#FFFFFF";
            }
            linkedHashMap2.put(key, str);
        }
        return linkedHashMap2;
    }
}
