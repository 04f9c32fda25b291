/*
 * Renders one of nine composable bodies picked by type, each a thin wrapper that reads arg1 and
 * arg2 and hands a child screen, sheet or cell callbacks built around those two states. Compose
 * calls invoke with the lambda's own argument, the Composer and a changed bitmask, and invoke
 * casts them and routes to one private method. Most of these methods first ask the composer
 * whether they may skip, then bracket their work with trace events. Each callback is cached in the
 * composition through rememberedValue and updateRememberedValue, so the same object is reused
 * across recompositions.
 */
package app.gallery2

import account.ui.UniAuthSignInScreen
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.debug2.DebugMenuComponents
import app.debug2.DebugMenuTokens
import app.debug2.DebugToastState
import app.location3.HeaderData
import app.observation.ui.ResetStateAction
import app.settings.components.UniSettingsCell
import app.settings3.FlagSetterAction
import app.sheets.StateAction
import app.ui.compose.FavoriteFilter
import app.ui.compose.FavoritesListScreen
import app.ui.compose.StateUpdater
import app.ui.compose2.StateResetAction
import app.ui.compose5.FlagSetterCallback
import observation.ui.components.DecPickerSheet
import observation.ui.components.DurationPickerSheet
import observation.ui.components.LocationRequiredSheet
import settings.Dimens
import galbetec.ui.components.StateSetter

/**
 * Composable content shared by several screens; [type] selects which content is rendered.
 */
class ScreenContentLambda(
    private val type: Int,
    private val arg1: MutableState<*>,
    private val arg2: MutableState<*>
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is a scope or a function depending on the branch, p2 the Composer and p3 the changed
     * flags; each cast throws ClassCastException if the caller passes another type, so a given
     * type value must only be used at a call site of the matching shape.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any type outside 0 to 7, negatives included, falls through to the terrestrial-data cell;
        // every branch returns Unit.
        return when (type) {
            0 -> galleryImagePreviewContent((p1 as AnimatedVisibilityScope), (p2 as Composer), (p3 as Int))
            1 -> objectScreenContent((p1 as Function0<*>), (p2 as Composer), (p3 as Int))
            2 -> durationSheetContent((p1 as ColumnScope), (p2 as Composer), (p3 as Int))
            3 -> decSheetContent((p1 as ColumnScope), (p2 as Composer), (p3 as Int))
            4 -> observationScreenContent((p1 as Function0<*>), (p2 as Composer), (p3 as Int))
            5 -> debugToastContent((p1 as AnimatedVisibilityScope), (p2 as Composer), (p3 as Int))
            6 -> homeContent((p1 as Function0<*>), (p2 as Composer), (p3 as Int))
            7 -> settingsScreenContent((p1 as Function0<*>), (p2 as Composer), (p3 as Int))
            else -> terrestrialDataContent((p1 as ColumnScope), (p2 as Composer), (p3 as Int))
        }
    }

    /**
     * Has no shouldExecute check, so its body runs on every invocation; it shows the gallery image
     * info for the id in arg1 with a close callback built around arg2.
     */
    private fun galleryImagePreviewContent(
        it: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ): Unit {
        // Trace markers are written only while a trace is being recorded, and the check is
        // repeated before traceEventEnd so start and end stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                -1880733625,
                changed,
                -1,
                "com.example.astroapp.ui.userprofile.view.UserProfileGalleryImagePreviewView.<anonymous>.<anonymous> (UserProfileGalleryImagePreview.kt:174)"
            )
        }
        // Throws if arg1 holds null or a non-number; any Number works, and toLong truncates
        // fractions, so 7.9 becomes 7.
        val galleryId = (arg1.value as Number).toLong()
        // rememberedValue returns the object cached in this slot by an earlier composition, or
        // Composer.Empty the first time; only then is a callback built and stored, so later runs
        // reuse it and it keeps the arg2 it was created with.
        var rememberedValue = composer.rememberedValue()
        if (rememberedValue == Composer.Empty) {
            rememberedValue = StateResetAction(23, arg2)
            composer.updateRememberedValue(rememberedValue)
        }
        GalleryInfoComposables.galleryImageInfoView(
            modifier = null,
            galleryId = galleryId,
            onCloseClicked = rememberedValue as () -> Unit,
            composer = composer,
            changed = 384
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Shows the sign-in screen with login and register callbacks built around arg1 alone and a
     * location-settings callback built around both arg1 and arg2.
     */
    private fun objectScreenContent(
        it: Function0<*>,
        composer: Composer,
        changed: Int
    ): Unit {
        // (changed and 0x11) != 16 is false only when bit 4 is set and bit 0 is clear: changed =
        // 16 gives 16, so the composer may skip, while 0 or 17 gives a value other than 16 and
        // forces execution.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1680733189,
                    changed,
                    -1,
                    "com.example.astroapp.v5.uniModules.galbeTec.ui.screens.GalbeTecScreen.<anonymous> (GalbeTecScreen.kt:1117)"
                )
            }
            // The three remember blocks read consecutive composition slots, so their order must
            // stay the same on every run or each would receive another block's cached callback.
            var rememberedValue_1 = composer.rememberedValue()
            if (rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = FlagSetterCallback(19, arg1)
                composer.updateRememberedValue(rememberedValue_1)
            }
            var rememberedValue_2 = composer.rememberedValue()
            if (rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = FlagSetterCallback(20, arg1)
                composer.updateRememberedValue(rememberedValue_2)
            }
            var rememberedValue_3 = composer.rememberedValue()
            if (rememberedValue_3 == Composer.Empty) {
                rememberedValue_3 = ResetStateAction(8, arg1, arg2)
                composer.updateRememberedValue(rememberedValue_3)
            }
            UniAuthSignInScreen(
                onLoginClick = rememberedValue_1 as () -> Unit,
                onRegisterClicked = rememberedValue_2 as () -> Unit,
                onShowLocationServiceSetting = rememberedValue_3 as () -> Unit,
                composer = composer,
                changed = 438,
                defaults = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, skipToGroupEnd keeps the sign-in screen composed earlier instead of
            // rebuilding it.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the duration picker with the current text from arg1, a change callback built around
     * both states and a done callback built around arg2.
     */
    private fun durationSheetContent(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ): Unit {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1519536416,
                    changed,
                    -1,
                    "com.example.astroapp.v5.uniModules.uniObservation.ui.components.UniBottomSheetMoveSpecificPoint.<anonymous>.<anonymous> (UniBottomSheetMoveSpecificPoint.kt:225)"
                )
            }
            // A null arg1 is passed on as null; a non-String value throws ClassCastException.
            val value = arg1.value as String?
            var rememberedValue_1 = composer.rememberedValue()
            if (rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = StateUpdater(6, arg1, arg2)
                composer.updateRememberedValue(rememberedValue_1)
            }
            var rememberedValue_2 = composer.rememberedValue()
            if (rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = FlagSetterCallback(26, arg2)
                composer.updateRememberedValue(rememberedValue_2)
            }
            DurationPickerSheet(
                value = value,
                onDurationChanged = rememberedValue_1 as (String) -> Unit,
                onDone = rememberedValue_2 as () -> Unit,
                modifier = null,
                composer = composer,
                changed = 432
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Same structure as durationSheetContent but for DecPickerSheet, with StateUpdater and
     * FlagSetterCallback built from different first arguments.
     */
    private fun decSheetContent(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ): Unit {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2027310825,
                    changed,
                    -1,
                    "com.example.astroapp.v5.uniModules.uniObservation.ui.components.UniBottomSheetMoveSpecificPoint.<anonymous>.<anonymous> (UniBottomSheetMoveSpecificPoint.kt:244)"
                )
            }
            val value = arg1.value as String?
            var rememberedValue_1 = composer.rememberedValue()
            if (rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = StateUpdater(5, arg1, arg2)
                composer.updateRememberedValue(rememberedValue_1)
            }
            // The done callback is built around arg2 only, while the change callback above holds
            // both states.
            var rememberedValue_2 = composer.rememberedValue()
            if (rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = FlagSetterCallback(23, arg2)
                composer.updateRememberedValue(rememberedValue_2)
            }
            DecPickerSheet(
                value = value,
                onDecChanged = rememberedValue_1 as (String) -> Unit,
                onDone = rememberedValue_2 as () -> Unit,
                modifier = null,
                composer = composer,
                changed = 432
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the location-required sheet for the header data in arg1, with a single cached action
     * built around arg2.
     */
    private fun observationScreenContent(
        it: Function0<*>,
        composer: Composer,
        changed: Int
    ): Unit {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -895177585,
                    changed,
                    -1,
                    "com.example.astroapp.v5.uniModules.uniObservation.ui.screens.UniObservationScreen.<anonymous> (UniObservationScreen.kt:1591)"
                )
            }
            // The nullable cast lets a missing header through as null but throws on any other
            // type.
            val localHeaderData = arg1.value as HeaderData?
            var rememberedValue = composer.rememberedValue()
            if (rememberedValue == Composer.Empty) {
                rememberedValue = StateAction(2, arg2)
                composer.updateRememberedValue(rememberedValue)
            }
            LocationRequiredSheet(
                localHeaderData = localHeaderData,
                onShowLocationServiceSetting = rememberedValue as () -> Unit,
                composer = composer,
                changed = 48
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Like the gallery preview, this branch runs its body on every call; it shows the debug toast
     * with the message from arg1 and the toast state from arg2, both allowed to be null.
     */
    private fun debugToastContent(
        it: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ): Unit {
        if (isTraceInProgress()) {
            traceEventStart(
                831902689,
                changed,
                -1,
                "com.example.astroapp.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous> (UniDebugMenu.kt:1685)"
            )
        }
        // Padding is applied at start, top and end only, using the debug menu token sizes.
        DebugMenuComponents.DebugToast(
            message = arg1.value as String?,
            toastState = arg2.value as DebugToastState?,
            modifier = Modifier
                .padding(
                    start = DebugMenuTokens.dialogPadding,
                    top = DebugMenuTokens.tinySpacing,
                    end = DebugMenuTokens.dialogPadding
                ),
            composer = composer,
            changed = 0
        )
        // Returning early when no trace is running has the same effect as the guarded
        // traceEventEnd in the other branches.
        if (!isTraceInProgress()) {
            return
        }
        traceEventEnd()
    }

    /**
     * Shows the favorites list, with the filter callback built around arg1 and the back callback
     * around arg2.
     */
    private fun homeContent(
        it: Function0<*>,
        composer: Composer,
        changed: Int
    ): Unit {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1433432123,
                    changed,
                    -1,
                    "com.example.astroapp.v5.ui.screens.home.HomeContentView.<anonymous> (HomeContentView.kt:601)"
                )
            }
            // StateSetter takes the first slot yet is passed as onSelectFilter, and the second
            // slot becomes onBackClick, so slot order and argument order differ.
            var rememberedValue_1 = composer.rememberedValue()
            if (rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = StateSetter(25, arg1)
                composer.updateRememberedValue(rememberedValue_1)
            }
            var rememberedValue_2 = composer.rememberedValue()
            if (rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = FlagSetterAction(20, arg2)
                composer.updateRememberedValue(rememberedValue_2)
            }
            FavoritesListScreen(
                onBackClick = rememberedValue_2 as () -> Unit,
                onSelectFilter = rememberedValue_1 as (FavoriteFilter) -> Unit,
                composer = composer,
                changed = 438
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders the same sign-in screen as objectScreenContent, but login and register use Dimens
     * objects built around arg1 and the third callback is a ResetStateAction built with 18 instead
     * of 8.
     */
    private fun settingsScreenContent(
        animatedDismiss: Function0<*>,
        composer: Composer,
        changed: Int
    ): Unit {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -551054177,
                    changed,
                    -1,
                    "com.example.astroapp.v5.ui.screens.settings.UniSettingsScreen.<anonymous> (UniSettingsScreen.kt:228)"
                )
            }
            // As in the other branches, these three slots are read in a fixed order; adding or
            // removing one shifts every cached callback after it.
            var rememberedValue_1 = composer.rememberedValue()
            if (rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = Dimens(23, arg1)
                composer.updateRememberedValue(rememberedValue_1)
            }
            var rememberedValue_2 = composer.rememberedValue()
            if (rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = Dimens(24, arg1)
                composer.updateRememberedValue(rememberedValue_2)
            }
            var rememberedValue_3 = composer.rememberedValue()
            if (rememberedValue_3 == Composer.Empty) {
                rememberedValue_3 = ResetStateAction(18, arg1, arg2)
                composer.updateRememberedValue(rememberedValue_3)
            }
            UniAuthSignInScreen(
                onLoginClick = rememberedValue_1 as () -> Unit,
                onRegisterClicked = rememberedValue_2 as () -> Unit,
                onShowLocationServiceSetting = rememberedValue_3 as () -> Unit,
                composer = composer,
                changed = 438,
                defaults = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Builds one settings cell whose click runs a ResetStateAction built around both states; this
     * is the branch for every type not matched in invoke.
     */
    private fun terrestrialDataContent(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ): Unit {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -469320228,
                    changed,
                    -1,
                    "com.example.astroapp.v5.ui.screens.settings.screens.UniTerrestrialDataScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniTerrestrialDataScreen.kt:151)"
                )
            }
            // Title and subtitle string resources of the settings cell
            val stringResource = stringResource(2131888531, composer, 6)
            val stringResource_2 = stringResource(2131888530, composer, 6)
            // Only the click callback is cached; the two strings are looked up again each time
            // this body runs.
            var rememberedValue = composer.rememberedValue()
            if (rememberedValue == Composer.Empty) {
                rememberedValue = ResetStateAction(19, arg1, arg2)
                composer.updateRememberedValue(rememberedValue)
            }
            UniSettingsCell(
                titleText = stringResource,
                onClick = rememberedValue as () -> Unit,
                titleColor = null,
                titleFontWeight = null,
                modifier = null,
                subtitleText = stringResource_2,
                leadingIcon = null,
                eventTag = null,
                isToggle = false,
                composer = composer,
                changed = 48,
                changed1 = 476
            )
            // Closing the trace only after UniSettingsCell returns keeps the cell's own
            // composition inside this trace section.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
