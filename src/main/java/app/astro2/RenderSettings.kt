package app.astro2

/**
 * Every property has a default, so RenderSettings() is a complete configuration. A single setting
 * can be changed with copy(name = value). Being a data class, equality and hashCode cover every
 * property, including the colour maps and gradientConfig. Any change, such as a new
 * confettiBurstId, makes the instance unequal to the previous one. Magnitudes follow the
 * astronomical convention in which lower values are brighter. With the defaults, the magnitude
 * filter spans -2 to 15, labels need magnitude 6 or brighter, and star trails keep stars brighter
 * than 3.5. Many colours are nullable hex strings; selectionPingColor is eight digits and
 * visibleSkyAreaColor is six. The terrain fade angles run downward: the default start is -6
 * degrees and the end is -20, so the end lies below the start. Field-of-view thresholds are in
 * degrees. With the defaults, deep stars use deepStarMinFov 30 and deepStarFullFov 4, and trails
 * use starTrailsMinFov 25. All of these fall between cameraMinFOV 1 and cameraMaxFOV 90.
 */
data class RenderSettings(
    // Object visibility toggles
    val showGalaxies: Boolean = true,
    val showNebulae: Boolean = true,
    val showClusters: Boolean = true,
    val showStars: Boolean = true,
    val showPlanets: Boolean = true,
    val showMoons: Boolean = true,
    val showComets: Boolean = true,
    val showAsteroids: Boolean = true,
    
    // Magnitude filtering
    val maxMagnitude: Float = 15.0f,
    val minMagnitude: Float = -2.0f,
    
    // Catalog filtering
    val showMessierOnly: Boolean = false,
    val showNGCOnly: Boolean = false,
    val showICOnly: Boolean = false,
    
    // Text and labels
    val showObjectNames: Boolean = true,
    val showConstellationNames: Boolean = true,
    val showConstellationLines: Boolean = true,

    // Celestial label visibility
    // Minimum star/DSO magnitude required to draw a label (lower = brighter).
    val labelMinMagnitude: Float = 6.0f,
    // Spacing / density controls for label placement, grouped into a single config object.
    val labelDensityConfig: LabelDensityConfig = LabelDensityConfig(),
    
    // Trajectory settings
    val showTrajectories: Boolean = false,
    val trajectoryLength: Int = 24,
    val trajectoryPointSize: Float = 1.0f,
    val showSunPath: Boolean = false,
    // The camera follows the body of the drawn path (UniCatalogBridge).
    val followTrajectory: Boolean = false,
    
    // Trajectory appearance
    val trajectoryLineWidthPixels: Float = 2.0f, // Line width in pixels
    val trajectoryHorizonFadeDegrees: Float = 0.0f,
    val trajectoryDashed: Boolean = false,
    val trajectoryDashLengthDegrees: Float = 2.0f, // Dash length in degrees
    val trajectoryDashGapDegrees: Float = 1.5f, // Dash gap in degrees
    val trajectoryEphemerisMode: Boolean = false,

    // Demo satellite overlay
    val showDemoSatellite: Boolean = false,

    // Atmospheric / environment effects
    val enableStarTwinkle: Boolean = false,
    val starTwinkleAmount: Float = 0.45f,
    val starTwinkleSpeed: Float = 1.0f,

    val enableStarGlow: Boolean = false,

    val enableShootingStars: Boolean = false,
    val shootingStarsIntensity: Float = 1.0f,
    val shootingStarsThickness: Float = 0.65f,

    // Twilight-driven horizon glow
    val twilightAuto: Boolean = false,
    val twilightHorizonGlowStrength: Float = 1.0f,

    // Sun halo around the Sun's disc
    val sunHaloStrength: Float = 0.0f,

    // Sun glow radius multiplier.
    val sunGlowScale: Float = 4.0f,
    // Boost multiplier for the inner part of the Sun glow.
    val sunCoreBoost: Float = 1.0f,

    // Solar eclipse
    val eclipseEnabled: Boolean = false,
    val eclipseDemoProgress: Float = -1f,
    val eclipseCoronaIntensity: Float = 1.0f,
    val eclipseAnimationSpeed: Float = 1.0f,
    val eclipseSunDisc: Boolean = true,
    // Keep the sun sprite on screen even when it is below the horizon.
    val sunDiscAlways: Boolean = false,

    // Dash-style celestial outlines for galaxies / clusters / nebulae / supernovae,
    // with per-category toggles.
    val dsoDashedOutlines: Boolean = false,
    // Dashes per outline and the dash fraction of each dash/gap cycle.
    val dsoDashCount: Float = 28f,
    val dsoDashDuty: Float = 0.55f,
    val dsoDashGalaxies: Boolean = true,
    val dsoDashClusters: Boolean = true,
    val dsoDashNebulae: Boolean = true,
    val dsoDashSupernovae: Boolean = true,

    // Deep-sky object illustrations
    val dsoIllustrationsEnabled: Boolean = false,
    // Opacity multiplier for every drawn illustration.
    val dsoIllustrationIntensity: Float = 1.0f,
    val dsoIllustrationsDemo: Boolean = false,

    // Dome-sky effect strengths; 0 = off.
    val sunHeatShimmer: Float = 0.0f,
    val trajectoryGlintStrength: Float = 0.0f,
    val moonHaloStrength: Float = 0.0f,

    // Dome/sky atmospheric effects
    val enableMilkyWay: Boolean = false,
    val milkyWayIntensity: Float = 0.7f,

    val enableAurora: Boolean = false,
    val auroraIntensity: Float = 0.6f,

    val enableSkyGlow: Boolean = false,
    val skyGlowIntensity: Float = 0.5f,

    // Highlight mode
    val highlightMode: Boolean = false,
    val highlightImportanceThreshold: Float = 0.5f,
    val highlightStrength: Float = 1.0f,
    val highlightDurationMs: Float = 1200f,
    // Stagger between consecutive targets.
    val highlightStaggerMs: Float = 600f,
    val highlightCooldownSeconds: Float = 6f,
    val highlightShowLabels: Boolean = true,

    val highlightMaxTargets: Int = 8,

    val deepStarCount: Int = 0,
    val deepStarMinFov: Float = 30f,
    val deepStarMaxSizePx: Float = 3.2f,
    val deepStarFullFov: Float = 4f,

    // Highlight-mode label handling: hide other labels, hold for N ms, then fade over M ms.
    val highlightHideOtherLabels: Boolean = true,
    val highlightLabelHoldMs: Float = 2000f,
    val highlightLabelFadeMs: Float = 600f,

    // Fraction of the sky radius (0..1) treated as the highlight "center window".
    val highlightCenterFraction: Float = 0.70f,

    // Star trails
    ///   - [showStarTrails]: master toggle.
    ///   - [starTrailsMinutes]: trail history length in minutes.
    ///   - [starTrailsIntensity]: brightness multiplier.
    ///   - [starTrailsMaxMag]: keep only stars brighter than this magnitude.
    ///   - [starTrailsMinFov]: field of view below which trails render.
    val showStarTrails: Boolean = false,
    val starTrailsMinutes: Float = 20f,
    val starTrailsIntensity: Float = 0.6f,
    val starTrailsMaxMag: Float = 3.5f,
    val starTrailsMinFov: Float = 25f,

    // Ecliptic line
    val showEcliptic: Boolean = false,
    val eclipticColor: String? = null,

    // Night vision
    val nightVisionEnabled: Boolean = false,
    val nightVisionStrength: Float = 0.85f,

    // Horizon extinction
    val horizonExtinctionEnabled: Boolean = false,
    val horizonExtinctionStrength: Float = 0.6f,
    val horizonExtinctionReddening: Float = 0.6f,

    // Moon phase
    val moonPhaseEnabled: Boolean = false,
    val moonTerminatorSoftness: Float = 0.35f,
    val moonEarthshineIntensity: Float = 0.22f,
    val moonNightAlpha: Float = 0.45f,
    val moonGlowScale: Float = 2.6f,

    // Planet phases
    val planetPhasesEnabled: Boolean = false,
    val moonEmergenceThreshold: Float = 0.0f,

    // Explicit moon phase override (0 = new, 0.5 = half, 1 = full).
    val moonPhaseOverride: Float = -0.05f,
    val moonEarthshineTint: String? = null,

    // Selection ping: expanding ring at a selected object's screen position.
    val selectionPingEnabled: Boolean = false,
    // ARGB hex tint of the ring.
    val selectionPingColor: String? = "#FFFFFF8C",
    // How long one expanding ring lasts, in ms.
    val selectionPingDurationMs: Float = 700f,
    // How far each ring grows before fading.
    val selectionPingMaxScale: Float = 2.2f,
    // How many echo rings follow the first.
    val selectionPingEchoes: Int = 1,
    // Delay between the first ring and each echo, in ms.
    val selectionPingEchoGapMs: Float = 180f,
    val dsoSelectionSweepEnabled: Boolean = false,
    // POI leader-line draw-on animation.
    val poiLeaderDrawOnEnabled: Boolean = false,

    // Photo heat shimmer
    //   - [photoHeatShimmerEnabled]: master toggle.
    //   - [photoHeatShimmerStrength]: shimmer amplitude.
    //   - [photoHeatShimmerSpeed]: shimmer speed.
    //   - [photoHeatShimmerScale]: shimmer scale.
    val photoHeatShimmerEnabled: Boolean = false,
    val photoHeatShimmerStrength: Float = 0.35f,
    val photoHeatShimmerSpeed: Float = 1.0f,
    val photoHeatShimmerScale: Float = 1.0f,

    // Snow / ice theme
    //   - [enableSnow]: master toggle.
    //   - [snowIntensity]: snow amount.
    val enableSnow: Boolean = false,
    val snowIntensity: Float = 0.7f,
    // Terrain snow above the given elevation in degrees.
    val terrainSnow: Boolean = false,
    val terrainSnowLineDeg: Float = 8f,
    // Confetti trigger id; a new value marks a new burst.
    val confettiBurstId: Int = 0,

    // Overlays
    val showHorizon: Boolean = false,
    val showDradaBexGrid: Boolean = false,
    val showEquatorialGrid: Boolean = false,
    val dradaBexGridLineColor: String? = null,
    val equatorialGridLineColor: String? = null,

    // Grid line spacing in degrees.
    val gridSpacingDeg: Float = 15.0f,

    // Cardinal direction points (N / S / E / W)
    val showCardinalPoints: Boolean = false,
    val horizonLineColor: String? = null,
    // Comma-separated list of direction labels to render.
    val cardinalLabels: String? = null,
    val cardinalLabelColor: String? = null,
    // Size of the cardinal label text.
    val cardinalLabelSize: Float = 34f,
    
    // Rendering mode
    val renderMode: Colors = Colors.REALISTIC,
    
    // Performance settings
    val fieldOfView: Float = 60.0f,
    val maxVisibleObjects: Int = 0,
    val lodDistance: Float = 100.0f,
    val enableCulling: Boolean = true,
    
    // Camera limits
    val cameraMinFOV: Float = 1.0f,
    val cameraMaxFOV: Float = 90.0f,

    // Sky gradient variant
    val currentSkyGradientVariant: String? = null,
    val gradientConfig: GradientConfig? = null,

    // Active terrain gradient variant
    val currentTerrainGradientVariant: String? = null,
    val terrainSilhouetteColor: String? = null,

    // Celestial object selection color (hex string)
    val celestialObjectSelectionColor: String? = null,

    // Constellation rendering parameters
    val constellationLineColor: String? = null,
    val constellationLabelColor: String? = null,
    val constellationLineWidthPixels: Float = 2.0f,
    val constellationLabelFontSize: Float = 24.0f,
    // Terrain rendering parameters
    val terrainFadeStartAngleDeg: Float = -6.0f,
    val terrainFadeEndAngleDeg: Float = -20.0f,
    val terrainOpacityMax: Float = 1.0f,
    val terrainOpacityMin: Float = 0.1f,
    val terrainHorizonThicknessPixels: Float = 5.0f,
    val terrainSilhouetteMinThicknessPixels: Float = 1.0f,
    val terrainSilhouetteMaxThicknessPixels: Float = 3.0f,
    val terrainImportanceThreshold: Float = 6000f,
    // Minimum angular span (degrees) of a terrain segment.
    val terrainSegmentMinAngularSpanDeg: Float = 0.1f,
    
    // Query and interaction parameters
    val querySearchRadiusPixels: Float = 50.0f,
    
    // POI label parameters
    val poiLabelRotationDeg: Float = 30.0f,
    val poiLabelFontSize: Float = 15.0f,
    // Celestial label word wrap width and line height.
    val celestialLabelWrapWidthPt: Float = 120f,
    val celestialLabelWrapLineHeight: Float = 1.2f,
    // Maximum rendered width of a POI label.
    val poiLabelMaxWidthPt: Float = 0f,
    val poiLabelViewportMargin: Float = 100f,
    // Vertical screen zones for POI labels, as fractions of the viewport height.
    val poiLabelUpperZoneYFraction: Float = 0.35f,
    val poiLabelLowerZoneYFraction: Float = 0.85f,
    val poiLabelCullBottomYFraction: Float = 0.85f,
    val poiLabelCullMinDistancePixels: Float = 60f,
    val poiLabelMinDistanceBelowPeakPx: Float = 120f,
    // POI leader-line color (hex string).
    val poiLeaderLineColor: String = "",
    // POI leader-line stroke width.
    val poiLeaderLineWidthPixels: Float = 5f,
    // Line anti-aliasing
    val lineAaEnabled: Boolean = true,
    val lineAaPixels: Float = 1.5f,
    // Magnitude-based sizing range: maps apparent magnitude to an on-screen size.
    val magSizingMinRadiusPixels: Float = 10f,
    val magSizingMaxRadiusPixels: Float = 80f,
    val magSizingBrightestMag: Float = 0f,
    val magSizingDimmestMag: Float = 6f,
    val magSizingPowerFactor: Float = 1f,
    // Device-position indicator: padding from the screen edge.
    val deviceIndicatorScreenEdgePaddingPixels: Float = 80f,

    // Label colors by object type (hex strings).
    val labelColorsByObjectType: Map<app.astro.ObjectType, String>? = defaultDsoColors,
    val dsoColorsByObjectType: Map<app.astro.ObjectType, String>? = null,

    // Planet LOD fade thresholds (screen px).
    val planetLODFadeStartPx: Float = 40f,
    val planetLODFadeZonePx: Float = 60f,

    // Planet colors keyed by planet name.
    val planetFallbackColors: Map<String, String> = defaultPlanetColors,

    // Per-element visibility
    val showDSO: Boolean = true,
    val showTerrain: Boolean = true,
    val showCelestialLabels: Boolean = true,
    val scienceAnimations: Boolean = false,
    val showPOILabels: Boolean = true,
    val showDeviceIndicators: Boolean = true,

    // Visible sky area indicator
    val showVisibleSkyArea: Boolean = true,
    val visibleSkyAreaLineWidthPixels: Float = 5.0f,
    // Hex color (e.g. "#3D5CCA").
    val visibleSkyAreaColor: String? = "#3D5CCA",
) {
    // The private maps here are read each time a RenderSettings is built with default arguments.
    // Every default instance therefore shares the same read-only map objects instead of getting
    // fresh copies. Because these members are private, code outside this class can read the
    // defaults only through the properties of an instance.
    companion object {
        /**
         * Default for labelColorsByObjectType only; dsoColorsByObjectType defaults to null and
         * does not fall back to this map. Several types share a colour: the small bodies and named
         * stars are white, the cluster types share one colour, and most nebula types and SUPERNOVA
         * share another. SUPERNOVA_REMNANT has its own colour, so changing the nebula colour
         * leaves it unchanged. Any ObjectType not listed here gives null on lookup. mapOf keeps
         * only the last value for a repeated key, so listing a type twice silently drops the
         * earlier colour. Iteration follows the order written here.
         */
        private val defaultDsoColors: Map<app.astro.ObjectType, String> = mapOf(
            app.astro.ObjectType.ASTEROID to "#FFFFFF",
            app.astro.ObjectType.COMET to "#FFFFFF",
            app.astro.ObjectType.NEA to "#FFFFFF",
            app.astro.ObjectType.MAIN_SSO to "#FFFFFF",
            app.astro.ObjectType.NAMED_STAR to "#FFFFFF",
            app.astro.ObjectType.GALAXY to "#5BB2FF",
            app.astro.ObjectType.OPEN_CLUSTER to "#A47C3B",
            app.astro.ObjectType.GLOBULAR_CLUSTER to "#A47C3B",
            app.astro.ObjectType.PLANETARY_NEBULA to "#5B63FF",
            app.astro.ObjectType.EMISSION_NEBULA to "#5B63FF",
            app.astro.ObjectType.SUPERNOVA_REMNANT to "#8788D8",
            app.astro.ObjectType.REFLECTION_NEBULA to "#5B63FF",
            app.astro.ObjectType.DIFFUSE_NEBULA to "#5B63FF",
            app.astro.ObjectType.SUPERNOVA to "#5B63FF",
            app.astro.ObjectType.OTHER to "#A9A9A9",
        )

        /**
         * Keys are plain strings compared exactly, so a lookup with different case or spelling
         * returns null. Only the Sun, the eight planets and Pluto are listed. The Moon and other
         * satellites have no entry. This map is the default for planetFallbackColors. A caller
         * passing its own map replaces it completely rather than merging with it, so any name left
         * out of that map has no colour.
         */
        private val defaultPlanetColors: Map<String, String> = mapOf(
            "Sun" to "#FFD700", "Mercury" to "#8C7B6B", "Venus" to "#EDE1A8",
            "Mars" to "#C1440E", "Jupiter" to "#C88B3A", "Saturn" to "#E8D5A3",
            "Uranus" to "#B2EBF4", "Neptune" to "#3F54BA", "Pluto" to "#B5A99A",
        )

        // Names of the Sun and the major moons.
        val majorMoonNames: Set<String> = setOf(
            "Sun", "Moon", "Io", "Europa", "Ganymede", "Callisto", "Titan", "Rhea",
            "Iapetus", "Dione", "Tethys", "Enceladus", "Mimas", "Phobos", "Deimos",
            "Titania", "Oberon", "Umbriel", "Ariel", "Miranda", "Triton",
        )
    }
}
