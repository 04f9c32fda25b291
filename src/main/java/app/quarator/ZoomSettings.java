/*
 * Holds shared zoom bounds (40 and 60) and a label map that starts as
 * RenderSettings.defaultPlanetColors. The fields are volatile, so a write on one thread is seen by
 * readers on other threads.
 */
package app.quarator;

import java.util.Map;

import app.astro2.RenderSettings;

public abstract class ZoomSettings {
    public static volatile float minZoom = 40.0f;
    public static volatile float maxZoom = 60.0f;
    public static volatile Map labelMap = (Map) RenderSettings.defaultPlanetColors;
}
