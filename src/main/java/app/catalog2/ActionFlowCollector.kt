/*
 * Handles each value from a flow in one of four ways chosen by type, casting its three untyped
 * parameters to whatever that branch needs. Type 0 turns a map of download items into a progress
 * fraction for one asset. Type 1 opens an emitted sky object. Type 2 counts hub openings for the
 * swipe-up hint as the sheet state changes. Any other type runs one of three callbacks picked by
 * an emitted index.
 */
package app.catalog2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.discovery.AnalyticsScreen
import app.discovery.AnalyticsTracker
import app.download2.DownloadItem
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.home.DownloadAllContinuation
import app.home.HomeScreen
import app.home.QuaratorHintState
import app.navigation.SceneCoordinator
import app.storage3.SettingKey
import app.tour2.GuidedTourSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import storage.model.CustomAsset

@OptIn(ExperimentalMaterial3Api::class)
class ActionFlowCollector(
    private val param1: Any?,
    private val param2: Any?,
    private val param3: Any?,
    private val type: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Type is fixed at construction, so each instance only ever takes one branch. Parameters
        // that don't match that branch's casts throw ClassCastException on the first emission.
        when (type) {
            0 -> { // download progress of an asset
                @Suppress("UNCHECKED_CAST") val map = value as Map<String, DownloadItem?>
                val customAsset = param1 as CustomAsset
                val item = map[customAsset.id]
                // Ids missing from the map are ignored, and so are items whose totalBytes is zero
                // or negative, which keeps the division below from dividing by zero.
                if (item != null && item.totalBytes > 0) {
                    // This is a fraction, not a percentage: 250 of 1000 bytes gives 0.25.
                    val pct = item.bytesDownloaded.toDouble() / item.totalBytes.toDouble()
                    (param2 as CatalogReleaseStore).progress.value = pct
                    @Suppress("UNCHECKED_CAST")
                    (param3 as ((Double) -> Unit)?)?.invoke(pct)
                }
            }
            1 -> { // open an emitted sky object
                val skyObject = value as SkyObject
                val targetCoroutineScope = param2 as CoroutineScope
                val targetSceneCoordinator = param3 as SceneCoordinator
                // The store, the scope and the coordinator come from the three parameters in that
                // order, and the emitted object is the destination.
                HomeScreen.navigateTo(
                    param1 as CatalogStore,
                    targetCoroutineScope,
                    targetSceneCoordinator,
                    skyObject
                )
            }
            2 -> { // swipe-up hint bookkeeping on sheet changes
                val currentValue = value as SheetValue
                @Suppress("UNCHECKED_CAST")
                val previousValue = param1 as Ref.ObjectRef<SheetValue?>
                // An opening counts only when the sheet goes from PartiallyExpanded straight to
                // Expanded, the continuation state is Default and the guided tour panel is hidden.
                if (previousValue.element == SheetValue.PartiallyExpanded && currentValue == SheetValue.Expanded && ((param3 as MutableState<*>).value == DownloadAllContinuation.Default) && !(param2 as GuidedTourSession).panelVisibleFlow.value) {
                    HomeScreen.endSwipeUpHint()
                    val counters = QuaratorHintState.hintCounters
                    // When the counters are null, nothing is counted, but the previous sheet value
                    // is still updated below.
                    if (counters != null) {
                        val opens = SettingKey.HomeHubOpenCount
                        // This reads the count, adds one and writes it back as three separate
                        // steps.
                        counters.putInt(opens, counters.readInt(opens) + 1)
                        AppLogger.instance.i(
                            "[SwipeUpHint] hub opened by the user — " + counters.readInt(opens) + " time(s)",
                            category = LogCategory.AppUi
                        )
                        // The end launch is recorded only when the count is exactly 3 and no end
                        // launch has been stored yet (0). Later openings push the count past 3, so
                        // this runs once.
                        if (counters.readInt(SettingKey.HomeHubOpenCount) == 3 && counters.readInt(
                                SettingKey.HomeSwipeUpHintEndLaunch
                            ) == 0
                        ) {
                            counters.putInt(
                                SettingKey.HomeSwipeUpHintEndLaunch,
                                counters.readInt(SettingKey.AppLaunchCount)
                            )
                            AppLogger.instance.i(
                                "[SwipeUpHint] hint over at launch " + counters.readInt(SettingKey.AppLaunchCount) + " — reminders every 3 launches, 5 times",
                                category = LogCategory.AppUi
                            )
                        }
                    }
                }
                // This runs on every emission, so the next comparison always sees the latest sheet
                // value.
                previousValue.element = currentValue
            }
            else -> { // observation action selected by index
                // Any Number is accepted; toInt truncates, so 1.7 selects index 1.
                when ((value as Number).toInt()) {
                    0 -> {
                        AnalyticsTracker.instance.trackScreen(AnalyticsScreen.OBSERVATION_MOVE)
                        (param1 as () -> Unit).invoke()
                    }
                    1 -> {
                        AnalyticsTracker.instance.trackScreen(AnalyticsScreen.OBSERVATION)
                        (param2 as () -> Unit).invoke()
                    }
                    2 -> {
                        AnalyticsTracker.instance.trackScreen(AnalyticsScreen.OBSERVATION_EDIT)
                        (param3 as () -> Unit).invoke()
                    }
                    else -> (param2 as () -> Unit).invoke()
                }
            }
        }
    }
}
