/*
 * Runs when a mission category is entered: it reports the matching analytics screen, then either
 * starts the view model fresh for that category or loads it from the argument bundle. Screen
 * tracking always runs before the view model is touched.
 */
package app.science.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.discovery.AnalyticsScreen
import app.discovery.AnalyticsTracker
import app.science.mission.MissionCategory
import app.science.mission.ScienceMissionViewModel

class MissionTypeEffect(
    val missionType: MissionCategory,
    val viewModel: ScienceMissionViewModel,
    val argsState: MutableState<Bundle?>,
) {
    suspend operator fun invoke() {
        val analytics = AnalyticsTracker.instanceProvider.get()
        // The when has no else branch, so a new MissionCategory value fails compilation until it
        // is mapped to a screen here.
        val screen = when (missionType) {
            MissionCategory.Occultation -> AnalyticsScreen.SCIENCE_OCCULTATION
            MissionCategory.Transit -> AnalyticsScreen.SCIENCE_TRANSIT
            MissionCategory.PlanetaryDefence -> AnalyticsScreen.SCIENCE_DEFENSE
            MissionCategory.Comet -> AnalyticsScreen.SCIENCE_COMET
            MissionCategory.Transient -> AnalyticsScreen.SCIENCE_TRANSIENT
            MissionCategory.Satellite -> AnalyticsScreen.SCIENCE_SATELLITE
        }
        AnalyticsTracker.trackScreen(analytics, screen)
        // A null bundle leads to setCategory; any bundle, even an empty one, goes to
        // loadFromBundle instead.
        if (argsState.value == null) {
            viewModel.setCategory(missionType)
        } else {
            viewModel.loadFromBundle(argsState.value ?: Bundle.EMPTY)
        }
    }
}
