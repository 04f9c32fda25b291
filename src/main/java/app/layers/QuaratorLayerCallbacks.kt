package app.layers

/** Callbacks for the quarator layer controls. */
data class QuaratorLayerCallbacks(
    val onTerrainToggle: (Boolean) -> Unit,
    val onPOILabelsToggle: (Boolean) -> Unit,
    val onVisibleSkyAreaToggle: (Boolean) -> Unit,
    val onConstellationsToggle: (Boolean) -> Unit,
    val onDeviceIndicatorsToggle: (Boolean) -> Unit,
    val onDayNightModeChange: (Boolean) -> Unit,
    val onSkyWindowEnabledChange: (Boolean) -> Unit,
    val onSkyWindowEditTap: () -> Unit,
    val onClose: () -> Unit,
    val onDisappear: (Boolean) -> Unit,
)
