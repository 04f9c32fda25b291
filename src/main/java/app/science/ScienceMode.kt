package app.science

import app.astro2.SkyTargets
import app.astro2.UniScienceEvent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The sky map's science mode: the citizen-science events shown on the map and how selecting
 * objects treats them (EvUtils.handleObjectSelection).
 */
object ScienceMode {
    /** The events shown; the mode is on while there are any. */
    @JvmStatic
    var events: List<UniScienceEvent> = emptyList()

    /** Only science events can be selected; a tap on another object clears the selection. */
    val scienceOnlySelection = MutableStateFlow(false)

    /** The events' circles are drawn. */
    val showEvents = MutableStateFlow(false)

    /** Only the highlighted event's circle is drawn. */
    val selectedEventOnly = MutableStateFlow(false)

    /** The label drawn with the circles when ScienceSettings.usesFixedLabel(). */
    const val defaultLabel = ""

    /** The label drawn with the circles otherwise. */
    val label = MutableStateFlow(defaultLabel)

    fun isActive(): Boolean = events.isNotEmpty()

    /** Events are generated for the sky map (UniCatalogBridge, with the next scene) while their circles are shown. */
    fun isEnabled(): Boolean = showEvents.value

    /** How many events are generated: the featured targets, then made-up designations. */
    val targetCount = MutableStateFlow(SkyTargets.featuredTargets.size)
}

/** Settings of the science mode. */
object ScienceSettings {
    /** The circles carry ScienceMode.defaultLabel rather than ScienceMode.label. */
    @JvmField
    var fixedLabel: Boolean = false

    fun usesFixedLabel(): Boolean = fixedLabel
}
