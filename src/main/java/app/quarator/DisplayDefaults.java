/*
 * Sets up the shared display state once, when the class loads. It holds MutableStateFlow switches
 * and levels, plus fixed color strings, a stroke width, a list of accent presets and a size mode.
 * The flows are untyped, so every writer must keep storing the boxed type the initializer used,
 * because readers such as isFullscreen cast the current value back. The accent state starts from
 * the first preset, which keeps the two accent fields in step with colorPresets.
 */
package app.quarator;

import java.util.List;

import app.logging.MapHelpers;
import app.maps.util.MapUtils;
import app.settings.KoinResolver;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.LazyKt;

public final class DisplayDefaults {
    public static final MutableStateFlow fullscreen;
    public static final MutableStateFlow labelsVisible;
    public static final MutableStateFlow gridVisible;
    public static final MutableStateFlow highContrast;
    public static final MutableStateFlow zoomLevel;
    public static Object items;
    public static final String selectionColor;
    public static final String hoverColor;
    public static final String selectionFillColor;
    public static final String hoverFillColor;
    public static final float strokeWidth;
    public static final List colorPresets;
    public static final MutableStateFlow accentColorState;
    public static final String accentColorHex;
    public static final String sizeMode;

    static {
        DisplayDefaults displayDefaults = new DisplayDefaults();
        LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinResolver(displayDefaults, 4));
        fullscreen = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        FlowKt.asStateFlow(fullscreen);
        labelsVisible = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        FlowKt.asStateFlow(labelsVisible);
        gridVisible = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        FlowKt.asStateFlow(gridVisible);
        FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(Boolean.TRUE));
        highContrast = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        FlowKt.asStateFlow(highContrast);
        // This holds a boxed Integer, not a Float, so readers must cast the value to Integer.
        zoomLevel = StateFlowKt.MutableStateFlow(50);
        FlowKt.asStateFlow(zoomLevel);
        // The field is not final, so other code may replace this list; it starts as Kotlin's
        // shared empty list.
        items = EmptyList.INSTANCE;
        selectionColor = "#EDC9BF99";
        hoverColor = "#FFFFFFE6";
        selectionFillColor = "#EDC9BF4D";
        hoverFillColor = "#FFFFFF8C";
        strokeWidth = 28.0f;
        List listOfElements = kotlin.collections.ArraysKt.asList(new OrbitColorOption[]{
            new OrbitColorOption("Blue", "#7FB0FF", "#3A6DB0"),
            new OrbitColorOption("Cyan", "#67E8F0", "#2C7E86"),
            new OrbitColorOption("Amber", "#FFC86B", "#9A6A1E"),
            new OrbitColorOption("White", "#E6ECF5", "#4A5568")});
        colorPresets = listOfElements;
        // Starts at the Blue preset's second constructor argument, and accentColorHex below holds
        // that preset's third argument, so both fields describe the first entry of colorPresets.
        MutableStateFlow MutableStateFlow2 = StateFlowKt.MutableStateFlow("#7FB0FF");
        accentColorState = MutableStateFlow2;
        FlowKt.asStateFlow(MutableStateFlow2);
        accentColorHex = "#3A6DB0";
        FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(Float.valueOf(0.9f)));
        FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(Boolean.TRUE));
        sizeMode = "medium";
    }

    /**
     * Reads the flow's current value without suspending; a null or non-Boolean value stored by
     * another writer makes the cast or the unboxing throw.
     */
    public static boolean isFullscreen() {
        return (Boolean) fullscreen.getValue();
    }
}
