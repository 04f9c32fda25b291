/*
 * Holds a kind fixed at construction, and each call runs the branch for that kind. Kinds 0–5 and
 * 21–22 act on home or help presentation state and return Unit. The remaining kinds build and
 * return a new object: a serializer, a state holder or a framework instance. Any kind outside 0–28
 * returns a new false MutableState, so callers must know which type their kind yields and cast it.
 * The file-level suppression gives access to kotlinx.serialization's internal serializer
 * factories.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import android.view.Choreographer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tooltip.HelpItemReveal
import app.tooltip.HelpState
import app.ui.scaffold.EvUtils
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import kotlinx.coroutines.launch
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

private class ProviderFunction(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                AppPresentationCoordinator.presentHomeSheet(ActiveSheet.AddDevice)
                return Unit
            }
            1 -> {
                // Kinds 1 and 3 behave the same.
                HelpState.dismiss()
                return Unit
            }
            2 -> {
                // Nulling the presented sheet closes any home sheet, while kind 0 sets one.
                AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
                MapHelpers.logInfo(AppLogger, "Home presentations dismissed", LogCategory.AppPresentation)
                return Unit
            }
            3 -> {
                HelpState.dismiss()
                return Unit
            }
            4 -> {
                val visible = HelpState.visible
                // Only acts when help is hidden, so a repeated call leaves a reveal in progress
                // alone.
                if (!visible.value) {
                    HelpState.dismiss()
                    visible.value = true
                    // Starting from an empty item list lets the new reveal fill it again from
                    // scratch.
                    HelpState.itemsState.value = emptyList()
                    // Cancelling the old job first means at most one reveal coroutine writes to
                    // the items at a time.
                    HelpState.revealJob?.cancel()
                    HelpState.revealJob = HelpState.scope.launch { HelpItemReveal.reveal() }
                }
                return Unit
            }
            5 -> {
                AppPresentationCoordinator.clearObservationRequest()
                return Unit
            }
            6 -> return RalbeNiaFirmwareReleaseConfig.releaseNotesSerializer()
            // A simple enum serializer is keyed by the given serial name and encodes each entry of
            // the values array.
            7 -> return createSimpleEnumSerializer(
                "com.fentavel.uniModulesAndroid.uniFenneRex.models.PFActions",
                Command.values(),
            )
            // Kinds 8, 9, 10 and 19 each wrap an element serializer into a list serializer.
            8 -> return ArrayListSerializer(UniSilhouetteLineSerializer)
            9 -> return ArrayListSerializer(UniPoiSerializer)
            10 -> return ArrayListSerializer(IntSerializer)
            11 -> return createSimpleEnumSerializer(
                "com.fentavel.uniModulesAndroid.uniFenneRex.models.PFLoadFailure",
                LoadFailure.values(),
            )
            12 -> return createSimpleEnumSerializer(
                "com.fentavel.uniModulesAndroid.uniFenneRex.models.PFModuleStatus",
                InitStatus.values(),
            )
            13 -> return InitStatus.Companion.serializer()
            14 -> return FetchAction.Companion.serializer()
            15 -> return LoadFailure.Companion.serializer()
            16 -> return createSimpleEnumSerializer(
                "com.fentavel.uniModulesAndroid.uniFenneRex.models.PFStatus",
                FetchAction.values(),
            )
            17 -> return createSimpleEnumSerializer(
                "com.fentavel.uniModulesAndroid.uniFenneRex.models.PFViewPointSource",
                PFViewPointSource.values(),
            )
            18 -> return POIType.Companion.serializer()
            19 -> return ArrayListSerializer(SilhouettePointSerializer)
            // The three serial names map by position onto BrowserMode.values(), so that enum's
            // declaration order must stay in step with this array. The nulls mean no entry or
            // class annotations.
            20 -> return createAnnotatedEnumSerializer(
                "com.fentavel.valrevik.v5.uniModules.uniPersistance.stores.UniBrowserPreference",
                BrowserMode.values(),
                arrayOf("inApp", "safari", "chrome"),
                arrayOf(null, null, null),
                null,
            )
            21 -> {
                // Opens a fixed help article and returns Unit like the other action kinds.
                EvUtils.openUrl("https://help.vendor.example/hc/en-us/articles/11726500771228")
                return Unit
            }
            // A no-op kind that still returns a non-null Unit.
            22 -> return Unit
            23 -> return PoiCompose()
            // Kinds 24 and 25 return a fresh state, so separate calls never share a flag.
            24 -> return mutableStateOf(false)
            25 -> return mutableStateOf(false)
            26 -> return Choreographer.getInstance()
            27 -> return PreviewAnimationClock.a()
            28 -> return PreviewAnimationClock.e()
            else -> return mutableStateOf(false)
        }
    }
}
