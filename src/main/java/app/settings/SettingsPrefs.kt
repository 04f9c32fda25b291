/*
 * Stores the renderer's settings in a private SharedPreferences file and clears outdated entries
 * when the stored schema is older than the current one. When the class is constructed, the init
 * block reads the stored "settingsVersion", removes every key registered for each newer version,
 * and records the current version. saveSettings then copies every RenderSettings property into the
 * same file in one batch, using the property name as the key. Both the migration and the save go
 * through the single prefs instance, so the map of removed keys and the key strings written in
 * saveSettings must use the same spelling.
 */
package app.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit
import app.astro2.RenderSettings

/**
 * SettingsPrefs.kt
 * SharedPreferences-backed persistence for RenderSettings.
 */
@SuppressLint("UseKtx")
class SettingsPrefs(context: Context) {
    /**
     * Holds the schema number and the per-version key lists. Both are fixed at compile time and
     * shared by every instance.
     */
    companion object {

        /**
         * Raising this number has no effect unless the new number also has an entry in
         * KEYS_BY_VERSION. Only the keys listed under versions above the stored one are removed.
         * Version 1 has no entry, and the safe lookup in init skips it.
         */
        private const val SCHEMA_VERSION = 8

        // Keys added/changed per schema version, removed on upgrade.
        private val KEYS_BY_VERSION: Map<Int, List<String>> = mapOf(
            2 to listOf(
                "terrainFadeStartAngleDeg", "terrainFadeEndAngleDeg",
                "terrainHorizonThicknessPixels", "terrainSilhouetteMaxThicknessPixels",
                "poiLabelUpperZoneYFraction", "poiLabelLowerZoneYFraction",
                "magSizingMinRadiusPixels", "magSizingPowerFactor"
            ),
            3 to listOf("poiLabelFontSize"),
            4 to listOf("showConstellationNames", "showConstellationLines"),
            5 to listOf(
                "showSunPath", "showDemoSatellite",
                "enableStarTwinkle", "enableStarGlow", "enableShootingStars",
                "twilightAuto", "sunHaloStrength", "sunHeatShimmer",
                "trajectoryGlintStrength", "moonHaloStrength",
                "horizonExtinctionEnabled", "moonPhaseEnabled",
                "selectionPingEnabled", "dsoSelectionSweepEnabled",
                "poiLeaderDrawOnEnabled", "photoHeatShimmerEnabled"
            ),
            6 to listOf("showCardinalPoints"),
            7 to listOf("deepStarCount", "celestialLabelWrapWidthPt", "moonEmergenceThreshold"),
            8 to listOf("showTrajectories")
        )
    }

    /**
     * Opened in MODE_PRIVATE under a fixed file name, so every instance reads and writes the same
     * store. The property is public, so other code can read or write these keys directly without
     * going through the migration rules.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences("com.fentavel.skymap.settings", MODE_PRIVATE)

    /**
     * Runs once per construction, before any caller can use saveSettings, so a save always follows
     * the cleanup of outdated keys.
     */
    init {
        // A fresh install has no stored version and reads as 0, so it goes through the whole
        // upgrade range. The removals do nothing there because no keys exist yet.
        val prev = prefs.getInt("settingsVersion", 0)
        // When the stored version equals SCHEMA_VERSION, nothing is written. When it is higher, as
        // after a downgrade, nothing is written either: no keys are removed and the stored number
        // is left as it is.
        if (prev < SCHEMA_VERSION) {
            prefs.edit {
                // Covers every version after the stored one, up to and including the current one.
                // For example, with a stored value of 5, versions 6, 7 and 8 are processed. That
                // removes showCardinalPoints, deepStarCount, celestialLabelWrapWidthPt,
                // moonEmergenceThreshold and showTrajectories, and leaves keys listed under
                // versions 2 to 5 untouched. A key listed under several versions is simply removed
                // again, which is harmless.
                for (v in (prev + 1)..SCHEMA_VERSION) KEYS_BY_VERSION[v]?.forEach { remove(it) }
                // This is written in the same editor as the removals, so the key deletions and the
                // version bump are applied together. A reader never sees the new version next to
                // old values that should already be gone.
                putInt("settingsVersion", SCHEMA_VERSION)
            }
        }
    }

    /**
     * Writes every property in one editor. The core-ktx edit block applies it once at the end,
     * updating memory at once and writing to disk in the background. The version key is not
     * touched here, so a save never changes the migration state. Each key must be read back with
     * the same typed getter it is written with here. SharedPreferences throws ClassCastException
     * when a key stored as one type is read as another. Because of this, changing a property's
     * type requires listing its key under a new schema version.
     */
    fun saveSettings(s: RenderSettings) {
        prefs.edit {
            // Each key string is the property name. A renamed property needs its key renamed here
            // too, or the new name starts empty and the old key stays in the file.
            putFloat("fieldOfView", s.fieldOfView)
            putFloat("cameraMinFOV", s.cameraMinFOV)
            putFloat("cameraMaxFOV", s.cameraMaxFOV)
            putBoolean("showStars", s.showStars)
            putBoolean("showPlanets", s.showPlanets)
            putBoolean("showMoons", s.showMoons)
            putBoolean("showComets", s.showComets)
            putBoolean("showAsteroids", s.showAsteroids)
            putBoolean("showDSO", s.showDSO)
            putBoolean("showGalaxies", s.showGalaxies)
            putBoolean("showNebulae", s.showNebulae)
            putBoolean("showClusters", s.showClusters)
            putBoolean("showMessierOnly", s.showMessierOnly)
            putBoolean("showNGCOnly", s.showNGCOnly)
            putBoolean("showICOnly", s.showICOnly)
            putBoolean("showTerrain", s.showTerrain)
            putBoolean("showCelestialLabels", s.showCelestialLabels)
            putBoolean("showObjectNames", s.showObjectNames)
            putBoolean("showConstellationNames", s.showConstellationNames)
            putBoolean("showConstellationLines", s.showConstellationLines)
            putBoolean("showPOILabels", s.showPOILabels)
            putBoolean("showHorizon", s.showHorizon)
            putBoolean("showDradaBexGrid", s.showDradaBexGrid)
            putBoolean("showEquatorialGrid", s.showEquatorialGrid)
            putFloat("gridSpacingDeg", s.gridSpacingDeg)
            // Listed under schema version 6, so upgrades from version 5 or lower clear this value
            // before the first save writes it again.
            putBoolean("showCardinalPoints", s.showCardinalPoints)
            putFloat("cardinalLabelSize", s.cardinalLabelSize)
            putBoolean("showDeviceIndicators", s.showDeviceIndicators)
            putBoolean("showVisibleSkyArea", s.showVisibleSkyArea)
            putFloat("maxMagnitude", s.maxMagnitude)
            putFloat("minMagnitude", s.minMagnitude)
            putFloat("labelMinMagnitude", s.labelMinMagnitude)
            putFloat("magSizingMinRadiusPixels", s.magSizingMinRadiusPixels)
            putFloat("magSizingMaxRadiusPixels", s.magSizingMaxRadiusPixels)
            putFloat("magSizingBrightestMag", s.magSizingBrightestMag)
            putFloat("magSizingDimmestMag", s.magSizingDimmestMag)
            putFloat("magSizingPowerFactor", s.magSizingPowerFactor)
            putFloat("terrainFadeStartAngleDeg", s.terrainFadeStartAngleDeg)
            putFloat("terrainFadeEndAngleDeg", s.terrainFadeEndAngleDeg)
            putFloat("terrainOpacityMax", s.terrainOpacityMax)
            putFloat("terrainOpacityMin", s.terrainOpacityMin)
            putFloat("terrainHorizonThicknessPixels", s.terrainHorizonThicknessPixels)
            putFloat("terrainSilhouetteMinThicknessPixels", s.terrainSilhouetteMinThicknessPixels)
            putFloat("terrainSilhouetteMaxThicknessPixels", s.terrainSilhouetteMaxThicknessPixels)
            putFloat("terrainImportanceThreshold", s.terrainImportanceThreshold)
            putFloat("terrainSegmentMinAngularSpanDeg", s.terrainSegmentMinAngularSpanDeg)
            putFloat("poiLabelRotationDeg", s.poiLabelRotationDeg)
            putFloat("poiLabelFontSize", s.poiLabelFontSize)
            putFloat("celestialLabelWrapWidthPt", s.celestialLabelWrapWidthPt)
            putFloat("celestialLabelWrapLineHeight", s.celestialLabelWrapLineHeight)
            putFloat("poiLabelMaxWidthPt", s.poiLabelMaxWidthPt)
            putFloat("poiLabelViewportMargin", s.poiLabelViewportMargin)
            putFloat("poiLabelUpperZoneYFraction", s.poiLabelUpperZoneYFraction)
            putFloat("poiLabelLowerZoneYFraction", s.poiLabelLowerZoneYFraction)
            putFloat("poiLabelCullBottomYFraction", s.poiLabelCullBottomYFraction)
            putFloat("poiLabelCullMinDistancePixels", s.poiLabelCullMinDistancePixels)
            putFloat("poiLabelMinDistanceBelowPeakPx", s.poiLabelMinDistanceBelowPeakPx)
            // This is the only string value in the batch. Its format is whatever RenderSettings
            // holds, and it is stored unchanged.
            putString("poiLeaderLineColor", s.poiLeaderLineColor)
            putFloat("poiLeaderLineWidthPixels", s.poiLeaderLineWidthPixels)
            putBoolean("lineAaEnabled", s.lineAaEnabled)
            putFloat("lineAaPixels", s.lineAaPixels)
            putFloat("querySearchRadiusPixels", s.querySearchRadiusPixels)
            putFloat("deviceIndicatorScreenEdgePaddingPixels", s.deviceIndicatorScreenEdgePaddingPixels)
            // Trajectories
            putBoolean("showTrajectories", s.showTrajectories)
            putBoolean("showSunPath", s.showSunPath)
            putBoolean("showDemoSatellite", s.showDemoSatellite)
            // Stored as an Int, unlike the float-valued trajectory size and dash settings around
            // it, so it must be read with getInt.
            putInt("trajectoryLength", s.trajectoryLength)
            putFloat("trajectoryPointSize", s.trajectoryPointSize)
            putBoolean("trajectoryDashed", s.trajectoryDashed)
            putFloat("trajectoryDashLengthDegrees", s.trajectoryDashLengthDegrees)
            putFloat("trajectoryDashGapDegrees", s.trajectoryDashGapDegrees)
            putBoolean("trajectoryEphemerisMode", s.trajectoryEphemerisMode)
            // Phenomena / FX
            putBoolean("enableStarTwinkle", s.enableStarTwinkle)
            putFloat("starTwinkleAmount", s.starTwinkleAmount)
            putFloat("starTwinkleSpeed", s.starTwinkleSpeed)
            putBoolean("enableStarGlow", s.enableStarGlow)
            putBoolean("enableShootingStars", s.enableShootingStars)
            putFloat("shootingStarsIntensity", s.shootingStarsIntensity)
            putFloat("shootingStarsThickness", s.shootingStarsThickness)
            putBoolean("twilightAuto", s.twilightAuto)
            putFloat("twilightHorizonGlowStrength", s.twilightHorizonGlowStrength)
            putFloat("sunHaloStrength", s.sunHaloStrength)
            putFloat("sunGlowScale", s.sunGlowScale)
            putFloat("sunCoreBoost", s.sunCoreBoost)
            putBoolean("eclipseEnabled", s.eclipseEnabled)
            putFloat("eclipseDemoProgress", s.eclipseDemoProgress)
            putFloat("eclipseCoronaIntensity", s.eclipseCoronaIntensity)
            putFloat("eclipseAnimationSpeed", s.eclipseAnimationSpeed)
            putBoolean("eclipseSunDisc", s.eclipseSunDisc)
            putBoolean("sunDiscAlways", s.sunDiscAlways)
            putBoolean("dsoDashedOutlines", s.dsoDashedOutlines)
            // A count, but stored as a Float because the property is written with putFloat.
            // Reading it with getInt would throw.
            putFloat("dsoDashCount", s.dsoDashCount)
            putFloat("dsoDashDuty", s.dsoDashDuty)
            putBoolean("dsoDashGalaxies", s.dsoDashGalaxies)
            putBoolean("dsoDashClusters", s.dsoDashClusters)
            putBoolean("dsoDashNebulae", s.dsoDashNebulae)
            putBoolean("dsoDashSupernovae", s.dsoDashSupernovae)
            putBoolean("dsoIllustrationsEnabled", s.dsoIllustrationsEnabled)
            putFloat("dsoIllustrationIntensity", s.dsoIllustrationIntensity)
            putBoolean("dsoIllustrationsDemo", s.dsoIllustrationsDemo)
            putFloat("sunHeatShimmer", s.sunHeatShimmer)
            putFloat("trajectoryGlintStrength", s.trajectoryGlintStrength)
            putFloat("moonHaloStrength", s.moonHaloStrength)
            putBoolean("enableMilkyWay", s.enableMilkyWay)
            putFloat("milkyWayIntensity", s.milkyWayIntensity)
            putBoolean("enableAurora", s.enableAurora)
            putFloat("auroraIntensity", s.auroraIntensity)
            // Atmosphere
            putBoolean("enableSkyGlow", s.enableSkyGlow)
            putFloat("skyGlowIntensity", s.skyGlowIntensity)
            // Interaction
            putBoolean("highlightMode", s.highlightMode)
            putFloat("highlightImportanceThreshold", s.highlightImportanceThreshold)
            putFloat("highlightStrength", s.highlightStrength)
            // The durations in milliseconds and seconds in this group are all written with
            // putFloat, so fractional values are kept.
            putFloat("highlightDurationMs", s.highlightDurationMs)
            putFloat("highlightStaggerMs", s.highlightStaggerMs)
            putFloat("highlightCooldownSeconds", s.highlightCooldownSeconds)
            putBoolean("highlightShowLabels", s.highlightShowLabels)
            // One of the few Int keys in the interaction group. highlightMaxTargets,
            // deepStarCount, selectionPingEchoes and maxVisibleObjects all use putInt.
            putInt("highlightMaxTargets", s.highlightMaxTargets)
            // Listed under schema version 7 together with celestialLabelWrapWidthPt and
            // moonEmergenceThreshold, so all three are cleared by the same upgrade step.
            putInt("deepStarCount", s.deepStarCount)
            putFloat("deepStarMinFov", s.deepStarMinFov)
            putFloat("deepStarMaxSizePx", s.deepStarMaxSizePx)
            putFloat("deepStarFullFov", s.deepStarFullFov)
            putBoolean("highlightHideOtherLabels", s.highlightHideOtherLabels)
            putFloat("highlightLabelHoldMs", s.highlightLabelHoldMs)
            putFloat("highlightLabelFadeMs", s.highlightLabelFadeMs)
            putFloat("highlightCenterFraction", s.highlightCenterFraction)
            putBoolean("showStarTrails", s.showStarTrails)
            putFloat("starTrailsMinutes", s.starTrailsMinutes)
            putFloat("starTrailsIntensity", s.starTrailsIntensity)
            putFloat("starTrailsMaxMag", s.starTrailsMaxMag)
            putFloat("starTrailsMinFov", s.starTrailsMinFov)
            putBoolean("showEcliptic", s.showEcliptic)
            putBoolean("nightVisionEnabled", s.nightVisionEnabled)
            putFloat("nightVisionStrength", s.nightVisionStrength)
            putBoolean("horizonExtinctionEnabled", s.horizonExtinctionEnabled)
            putFloat("horizonExtinctionStrength", s.horizonExtinctionStrength)
            putFloat("horizonExtinctionReddening", s.horizonExtinctionReddening)
            putBoolean("moonPhaseEnabled", s.moonPhaseEnabled)
            putFloat("moonTerminatorSoftness", s.moonTerminatorSoftness)
            putFloat("moonEarthshineIntensity", s.moonEarthshineIntensity)
            putFloat("moonNightAlpha", s.moonNightAlpha)
            putFloat("moonGlowScale", s.moonGlowScale)
            putBoolean("planetPhasesEnabled", s.planetPhasesEnabled)
            // Registered for removal at version 7, while moonPhaseEnabled in this group was
            // registered at version 5. The removals go key by key, so some keys in a feature group
            // can be reset while others keep their stored values.
            putFloat("moonEmergenceThreshold", s.moonEmergenceThreshold)
            putFloat("moonPhaseOverride", s.moonPhaseOverride)
            putBoolean("selectionPingEnabled", s.selectionPingEnabled)
            putFloat("selectionPingDurationMs", s.selectionPingDurationMs)
            putFloat("selectionPingMaxScale", s.selectionPingMaxScale)
            putInt("selectionPingEchoes", s.selectionPingEchoes)
            putFloat("selectionPingEchoGapMs", s.selectionPingEchoGapMs)
            putBoolean("dsoSelectionSweepEnabled", s.dsoSelectionSweepEnabled)
            putBoolean("poiLeaderDrawOnEnabled", s.poiLeaderDrawOnEnabled)
            // Listed under version 5 together with the other feature switches in that entry. The
            // strength, speed and scale values that follow are not listed under any version, so
            // they survive every upgrade.
            putBoolean("photoHeatShimmerEnabled", s.photoHeatShimmerEnabled)
            putFloat("photoHeatShimmerStrength", s.photoHeatShimmerStrength)
            putFloat("photoHeatShimmerSpeed", s.photoHeatShimmerSpeed)
            putFloat("photoHeatShimmerScale", s.photoHeatShimmerScale)
            putBoolean("enableSnow", s.enableSnow)
            putFloat("snowIntensity", s.snowIntensity)
            putBoolean("terrainSnow", s.terrainSnow)
            putFloat("terrainSnowLineDeg", s.terrainSnowLineDeg)
            // Stored as an Int, like the other count-type settings noted above.
            putInt("maxVisibleObjects", s.maxVisibleObjects)
            putFloat("lodDistance", s.lodDistance)
            // This is the last write in the batch. All the puts above are applied together when
            // the edit block ends, so a failure partway through the block leaves the store without
            // any of these changes.
            putBoolean("enableCulling", s.enableCulling)
        }
    }
}
