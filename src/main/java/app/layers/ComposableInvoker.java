/*
 * Serves as one Function2 restart callback for fourteen different composable calls, chosen by
 * kind. Each instance stores up to four call arguments in untyped slots, plus the changed-flags
 * int. invoke casts the slots back to the types the chosen target needs, adds the composer the
 * runtime passes in, and calls the target. Three typed constructors fix the kind and put each
 * argument in the slot its target reads. The general constructor relies on the caller to pair kind
 * and slot types, and a mismatch only shows up as a ClassCastException when invoke runs.
 */
package app.layers;

import android.content.Context;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import app.account2.CountdownViewModel;
import app.assistance.UniGuidedTourSettingsScreenKt;
import app.bluetooth.BluetoothScanViewModel;
import app.bluetooth.WifiViewModel;
import app.bluetooth.password.BluetoothConnectionKt;
import app.catalog.ui2.CatalogObjectPageResult;
import app.catalog.ui2.CatalogObjectPageViewKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import app.branelix.EnvisionFirmwareUpdateScreenKt;
import app.home.view.HomePageViews;
import app.observation.TargetViewModel;
import app.observation.ui2.ObservationGotoManualKt;
import app.onboarding2.UniWindowSize;
import app.serial.TourType;
import app.serial.UniHubCollectionEntry;
import app.tour2.OfflineArticleStore;
import app.ui.hub.CollectionScreens;
import app.ui.location.LocationScreenKt;
import app.uni.models.UniOfflineArticleManifest;
import ui.components.infocard.InfoCardKt;
import ui.login.view.EmailConfirmationViewKt;
import ui.login.view.HomeLoginViewKt;

import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposableInvoker implements Function2 {
    /**
     * Selects the target in invoke: values 0 to 12 pick a specific composable, and any other value
     * falls to the ObservationGotoManual branch.
     */
    public final int kind;
    /**
     * An untyped argument slot whose content depends on kind; the typed constructors do not always
     * fill the slots in the order the target takes them.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    /**
     * The changed bitmask recorded from the original call, passed again with bit 0 set on every
     * invoke.
     */
    public final int flags;

    /**
     * Kind 12 stores the modifier in arg4, even though footer takes it first, because that branch
     * reads arg4, arg1, arg2, arg3 in that order.
     */
    public ComposableInvoker(Modifier modifier, UniWindowSize uniWindowSize, Function0 firstAction, Function0 secondAction, int flags) {
        this.kind = 12;
        this.arg4 = modifier;
        this.arg1 = uniWindowSize;
        this.arg2 = firstAction;
        this.arg3 = secondAction;
        this.flags = flags;
    }

    /**
     * Kind 5 stores the text in arg3 and the page result in arg2, to match the branch that passes
     * arg1, arg3, arg2, arg4 to CatalogObjectPageTopBar.
     */
    public ComposableInvoker(Modifier.Companion companion, String text, CatalogObjectPageResult catalogObjectPageResult, Function0 function0, int flags) {
        this.kind = 5;
        this.arg1 = companion;
        this.arg3 = text;
        this.arg2 = catalogObjectPageResult;
        this.arg4 = function0;
        this.flags = flags;
    }

    /**
     * Kind 7 puts firstText in arg3 and secondText in arg1, so InfoCard still receives firstText,
     * secondText, num and modifier in that order.
     */
    public ComposableInvoker(String firstText, String secondText, Integer num, Modifier modifier, int flags) {
        this.kind = 7;
        this.arg3 = firstText;
        this.arg1 = secondText;
        this.arg2 = num;
        this.arg4 = modifier;
        this.flags = flags;
    }

    /**
     * Stores the arguments in call order with a caller-chosen kind. Any cast mismatch for that
     * kind's branch throws at invoke, not here.
     */
    public ComposableInvoker(Object first, Object second, Object third, Object fourth, int flags, int kind) {
        this.kind = kind;
        this.arg1 = first;
        this.arg2 = second;
        this.arg3 = third;
        this.arg4 = fourth;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Dispatches on kind. Each branch reads the slots in the order its own constructor or
        // caller filled them.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // flags | 1 sets the lowest changed bit, the Compose force flag, before
                // updateChangedFlags adjusts the mask. For example, flags 6 reaches
                // updateChangedFlags as 7. Every branch below repeats this pattern.
                LayersSheetKt.quickTogglesSection((PenroseTileProvider) this.arg1, (BootloaderMigrationStep) this.arg2, (String) this.arg3, (Modifier) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The slots map straight through in order: tour type, list, callback, content
                // lambda.
                CollectionScreens.UniHubCollectionListScreen((TourType) this.arg1, (List) this.arg2, (Function0) this.arg3, (ComposableLambda) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                BluetoothConnectionKt.BluetoothHelpConnectionPage((Modifier.Companion) this.arg1, (UniWindowSize) this.arg2, (BluetoothScanViewModel) this.arg3, (WifiViewModel) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The two Double slots sit between the two function slots. A null in them passes
                // the cast and reaches the target as null.
                LocationScreenKt.customLocationSection((Function0) this.arg1, (Double) this.arg2, (Double) this.arg3, (Function2) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                LocationScreenKt.UniMapLocationPickerScreen((Double) this.arg1, (Double) this.arg2, (Function3) this.arg3, (Function0) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Reads arg3 before arg2, which is the slot order the kind 5 constructor relies
                // on.
                CatalogObjectPageViewKt.CatalogObjectPageTopBar((Modifier.Companion) this.arg1, (String) this.arg3, (CatalogObjectPageResult) this.arg2, (Function0) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // arg3 must be an ArrayList, not just any List, or the cast fails.
                HomePageViews.EndColumn((Modifier.Companion) this.arg1, (PaddingValues) this.arg2, (ArrayList) this.arg3, (Function1) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Reads arg3, arg1, arg2, arg4 to undo the slot order used by the kind 7
                // constructor.
                InfoCardKt.InfoCard((String) this.arg3, (String) this.arg1, (Integer) this.arg2, (Modifier) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                UniGuidedTourSettingsScreenKt.entryRow((UniHubCollectionEntry) this.arg1, (UniOfflineArticleManifest) this.arg2, (OfflineArticleStore) this.arg3, (Function0) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Both firmware-update branches take the screen state from arg1, but they differ
                // in the types of the remaining slots.
                EnvisionFirmwareUpdateScreenKt.navBar((RalbeNiaFirmwareUpdateScreenState) this.arg1, (Context) this.arg2, (Function0) this.arg3, (Function0) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                EnvisionFirmwareUpdateScreenKt.phaseStatusSection((RalbeNiaFirmwareUpdateScreenState) this.arg1, (Integer) this.arg2, (Integer) this.arg3, (Context) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                EmailConfirmationViewKt.EmailConfirmationView((CountdownViewModel) this.arg1, (UniWindowSize) this.arg2, (Function0) this.arg3, (Function0) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Takes the modifier from arg4 first, then arg1 to arg3, matching the kind 12
                // constructor.
                HomeLoginViewKt.footer((Modifier) this.arg4, (UniWindowSize) this.arg1, (Function0) this.arg2, (Function0) this.arg3, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            // Reached for any kind outside 0 to 12, so an unexpected kind runs
            // ObservationGotoManual instead of failing.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ObservationGotoManualKt.ObservationGotoManual((TargetViewModel) this.arg1, (Function0) this.arg2, (Function0) this.arg3, (Function1) this.arg4, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
