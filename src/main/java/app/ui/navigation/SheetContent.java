/*
 * Chooses what a modal bottom sheet shows, based on the enum value held in $tabState. Its ordinal
 * selects one of eleven branches: empty content, manual position, sort, filter, delete images,
 * launcher, snackbar, goto-not-in-sky, enable Bluetooth, enable Wi-Fi or password. Eight branches
 * build a SheetDispatchAction from the shared scope and sheet state as their dismiss callback;
 * several add a confirm, launch or message callback built from view models or activity-result
 * launchers. Each branch runs inside its own replace group, so its remembered callbacks never
 * reuse another branch's slots. When the composer reports nothing changed, the whole body is
 * skipped.
 */
package app.ui.navigation;

import app.bluetooth.WifiViewModel;
import app.bluetooth.password.BluetoothEnableBluetoothKt;
import app.bluetooth.password.BluetoothEnableWifiKt;
import app.bluetooth.password.PasswordSheetKt;
import app.catalog.ui2.CatalogFilterViewKt;
import app.catalog.ui2.CatalogManualPositionComposables;
import app.catalog.ui2.CatalogSortViewKt;
import app.catalog.ui2.GotoNotInSkyWindowKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.gallery2.UserProfileDeleteImagesKt;
import app.gallery3.GalleryViewModel;
import app.gallery3.PhotoViewerViewModel;
import app.objectinfo.ObjectDetailViewModel;
import app.onboarding.SettingsLauncher;
import app.onboarding.SheetDispatchAction;
import app.onboarding3.DeferredAction;
import app.settings.ui.ConfirmAction;
import app.ui.composables.SnackbarSheetKt;
import app.ui.modifier.ModifierExtensions;
import app.viewmodel.ModeViewModel;
import app.viewmodel.TargetSelectionViewModel;
import kotlin.Unit;

import android.app.Activity;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.text.contextmenu.internal.WhenBranchErrors;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.material.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * A Function2 of composer and changed mask. All fields are fixed at construction, and each branch
 * reads only the fields it needs.
 */
public final class SheetContent implements Function2 {
    public final CoroutineScope $scope;
    public final ModalBottomSheetState $sheetState;
    public final ModeViewModel $uiState;
    public final TargetSelectionViewModel $actionState;
    /**
     * Used only by case 4, both as a remember key and as an argument of DeferredAction.
     */
    public final MutableState $selectedTab;
    public final GalleryViewModel $sessionState;
    /**
     * Read only in case 4, where it is a key and a DeferredAction argument.
     */
    public final Activity $activity;
    public final PhotoViewerViewModel $pickerState;
    /**
     * Backs the SettingsLauncher in case 5 (variant 5). The Bluetooth and Wi-Fi launchers below
     * back cases 8 (variant 3) and 9 (variant 4).
     */
    public final ManagedActivityResultLauncher $galleryLauncher;
    public final ObjectDetailViewModel $profileState;
    public final ManagedActivityResultLauncher $bluetoothLauncher;
    public final ManagedActivityResultLauncher $wifiLauncher;
    public final WifiViewModel $inputState;
    /**
     * Its value picks the branch. It must hold a BleDevice: any other type fails the cast in
     * invoke, and null fails on ordinal().
     */
    public final MutableState $tabState;
    /**
     * Captured by DeferredAction in case 4 and by ShowSnackbarAction in case 6.
     */
    public final SnackbarHostState $snackbarHostState;

    public SheetContent(CoroutineScope coroutineScope, ModalBottomSheetState modalBottomSheetState, ModeViewModel modeViewModel, TargetSelectionViewModel targetSelectionViewModel, MutableState state, GalleryViewModel galleryViewModel, Activity context, PhotoViewerViewModel photoViewerViewModel, ManagedActivityResultLauncher galleryLauncher, ObjectDetailViewModel objectDetailViewModel, ManagedActivityResultLauncher bluetoothLauncher, ManagedActivityResultLauncher wifiLauncher, WifiViewModel wifiViewModel, MutableState tabState, SnackbarHostState snackbarHostState) {
        this.$scope = coroutineScope;
        this.$sheetState = modalBottomSheetState;
        this.$uiState = modeViewModel;
        this.$actionState = targetSelectionViewModel;
        this.$selectedTab = state;
        this.$sessionState = galleryViewModel;
        this.$activity = context;
        this.$pickerState = photoViewerViewModel;
        this.$galleryLauncher = galleryLauncher;
        this.$profileState = objectDetailViewModel;
        this.$bluetoothLauncher = bluetoothLauncher;
        this.$wifiLauncher = wifiLauncher;
        this.$inputState = wifiViewModel;
        this.$tabState = tabState;
        this.$snackbarHostState = snackbarHostState;
    }

    /**
     * Renders the sheet body for the current enum value, or skips entirely when the composer
     * allows it.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int $changed = (Integer) object2;
        // The body runs unless the low two bits of the mask equal 2. In that case shouldExecute
        // may let the composer skip, and skipToGroupEnd keeps the content emitted last time.
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-394664431, $changed, -1, "com.example.stargazer.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:452)");
            }
            // Reading the state during composition subscribes this content to it, so assigning a
            // new enum value recomposes and switches the branch. For example, ordinal 3 shows the
            // filter view with $actionState.
            int ordinal = ((BleDevice) this.$tabState.getValue()).ordinal();
            CoroutineScope scope = this.$scope;
            ModalBottomSheetState sheetState = this.$sheetState;
            SnackbarHostState snackbarHostState = this.$snackbarHostState;
            switch (ordinal) {
                case 0:
                    // Every branch uses its own group key. When the ordinal changes, the old
                    // branch's remembered slots are discarded rather than read by the new branch's
                    // remember calls.
                    composer.startReplaceGroup(-1315392647);
                    // Case 0 builds no callbacks and emits only empty content.
                    ModifierExtensions.emptyContent(1, Modifier.Companion, composer, 6);
                    composer.endReplaceGroup();
                    break;
                case 1: {
                    composer.startReplaceGroup(-2122346483);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        // The dismiss actions differ only in the trailing int: 12 and 14 through
                        // 19 across cases 1 to 7, and 13 in case 10. Each one is keyed on the
                        // scope and the sheet state.
                        onDismiss = new SheetDispatchAction(scope, sheetState, 12);
                        composer.updateRememberedValue(onDismiss);
                    }
                    CatalogManualPositionComposables.ManualPositionSheet(null, (Function0) onDismiss, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 2: {
                    composer.startReplaceGroup(-2121984620);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 14);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 function = (Function0) onDismiss;
                    // The sort view receives $uiState, the ModeViewModel.
                    CatalogSortViewKt.CatalogSortView(this.$uiState, function, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 3: {
                    composer.startReplaceGroup(-2121473554);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 15);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 function = (Function0) onDismiss;
                    // The filter view receives $actionState, the TargetSelectionViewModel.
                    CatalogFilterViewKt.CatalogFilterView(this.$actionState, function, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 4: {
                    composer.startReplaceGroup(-2120913973);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 16);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 function = (Function0) onDismiss;
                    MutableState selectedTab = this.$selectedTab;
                    boolean changedTab = composer.changed(selectedTab);
                    GalleryViewModel sessionState = this.$sessionState;
                    boolean changed1 = changedTab | composer.changedInstance(sessionState);
                    Activity activity = this.$activity;
                    boolean changed2 = changed1 | composer.changedInstance(activity) | composer.changedInstance(scope)
                            | composer.changedInstance(sheetState);
                    PhotoViewerViewModel pickerState = this.$pickerState;
                    boolean changed3 = composer.changedInstance(pickerState) | changed2;
                    Object onConfirm = composer.rememberedValue();
                    if (changed3 || onConfirm == Composer.Companion.getEmpty()) {
                        // Captures seven values. It is rebuilt when selectedTab, sessionState,
                        // activity, scope, sheetState or pickerState changes.
                        DeferredAction deferredAction = new DeferredAction(sessionState, activity, scope, pickerState, selectedTab, snackbarHostState, sheetState);
                        composer.updateRememberedValue(deferredAction);
                        onConfirm = deferredAction;
                    }
                    // The only branch with both a dismiss and a confirm callback built from shared
                    // state.
                    UserProfileDeleteImagesKt.UserProfileDeleteImages(function, (Function0) onConfirm, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 5: {
                    composer.startReplaceGroup(-2119125273);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 17);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 function = (Function0) onDismiss;
                    ManagedActivityResultLauncher galleryLauncher = this.$galleryLauncher;
                    boolean changedInstance = composer.changedInstance(galleryLauncher);
                    Object onLaunch = composer.rememberedValue();
                    if (changedInstance || onLaunch == Composer.Companion.getEmpty()) {
                        onLaunch = new SettingsLauncher(galleryLauncher, 5);
                        composer.updateRememberedValue(onLaunch);
                    }
                    LauncherSheetKt.LauncherSheet(function, (Function0) onLaunch, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 6: {
                    composer.startReplaceGroup(-2118467422);
                    boolean changedInstance = composer.changedInstance(scope);
                    Object onMessage = composer.rememberedValue();
                    if (changedInstance || onMessage == Composer.Companion.getEmpty()) {
                        // A Function1 built with variant 0 and keyed only on the scope.
                        onMessage = new ShowSnackbarAction(scope, snackbarHostState, 0);
                        composer.updateRememberedValue(onMessage);
                    }
                    Function1 messageHandler = (Function1) onMessage;
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 18);
                        composer.updateRememberedValue(onDismiss);
                    }
                    // Receives the message handler as a Function1 and the dismiss action as a
                    // Function0.
                    SnackbarSheetKt.SnackbarSheet(null, messageHandler, (Function0) onDismiss, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 7: {
                    composer.startReplaceGroup(-2117709100);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 19);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 function = (Function0) onDismiss;
                    ObjectDetailViewModel profileState = this.$profileState;
                    boolean changed1 = composer.changedInstance(profileState) | composer.changedInstance(scope)
                            | composer.changedInstance(sheetState);
                    Object onConfirm = composer.rememberedValue();
                    if (changed1 || onConfirm == Composer.Companion.getEmpty()) {
                        // Keyed on the detail view model, the scope and the sheet state, which are
                        // exactly the three values it captures along with 24.
                        onConfirm = new ConfirmAction(profileState, scope, sheetState, 24);
                        composer.updateRememberedValue(onConfirm);
                    }
                    GotoNotInSkyWindowKt.GotoNotInSkyWindow(null, function, (Function0) onConfirm, composer, 0, 1);
                    composer.endReplaceGroup();
                    break;
                }
                case 8: {
                    composer.startReplaceGroup(-2116958249);
                    ManagedActivityResultLauncher bluetoothLauncher = this.$bluetoothLauncher;
                    boolean changedInstance = composer.changedInstance(bluetoothLauncher);
                    Object onLaunch = composer.rememberedValue();
                    // Cases 8 and 9 build no dismiss action; their only callback launches the
                    // corresponding activity-result launcher.
                    if (changedInstance || onLaunch == Composer.Companion.getEmpty()) {
                        onLaunch = new SettingsLauncher(bluetoothLauncher, 3);
                        composer.updateRememberedValue(onLaunch);
                    }
                    BluetoothEnableBluetoothKt.enableBluetoothSection((Function0) onLaunch, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 9: {
                    composer.startReplaceGroup(-2116428056);
                    ManagedActivityResultLauncher wifiLauncher = this.$wifiLauncher;
                    boolean changedInstance = composer.changedInstance(wifiLauncher);
                    Object onLaunch = composer.rememberedValue();
                    if (changedInstance || onLaunch == Composer.Companion.getEmpty()) {
                        onLaunch = new SettingsLauncher(wifiLauncher, 4);
                        composer.updateRememberedValue(onLaunch);
                    }
                    BluetoothEnableWifiKt.enableWifiSection((Function0) onLaunch, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                case 10: {
                    composer.startReplaceGroup(-2116119265);
                    boolean changed = composer.changedInstance(scope) | composer.changedInstance(sheetState);
                    Object onDismiss = composer.rememberedValue();
                    if (changed || onDismiss == Composer.Companion.getEmpty()) {
                        onDismiss = new SheetDispatchAction(scope, sheetState, 13);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 function = (Function0) onDismiss;
                    // The password sheet receives $inputState, the WifiViewModel, along with its
                    // dismiss action.
                    PasswordSheetKt.PasswordSheet(this.$inputState, function, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
                default:
                    // An ordinal above 10 lands here and throws, so any enum constant added later
                    // needs a matching case.
                    throw WhenBranchErrors.noWhenBranchMatched(composer, -1315388352);
            }
            // The trace end sits inside the executed branch, matching the start at the top of that
            // branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
