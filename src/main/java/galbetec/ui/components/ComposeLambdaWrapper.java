/*
 * Renders one of twenty small button composables, picked by variant, each wired to the same stored
 * click handler. An instance is handed to Compose as a two-argument function: the first argument
 * is the composer and the second is the boxed changed mask. Every branch follows one pattern. It
 * decides from the mask whether to run or skip, opens a trace section only while tracing is
 * active, emits its button, closes the trace section and returns Unit. Nine variants draw
 * ButtonClose. The others draw a TextButton, a top-bar Close icon, or UniButtons icon buttons.
 */
package galbetec.ui.components;

import app.widgets.UniButtons;

import ui.components.UniTopBar;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function2;
import app.settings3.DeviceSettingsComposables;
import app.ui.scaffold.EvUtils;
import lambdas.FallbackActions;
import ui.buttons.CloseButtons;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposeLambdaWrapper implements Function2 {

    /**
     * Variants 0 to 18 each have their own case. Any other value, including a negative one, goes
     * to the default branch, which draws an icon button tagged gen_back_button.
     */
    public final int variant;
    /**
     * Every branch passes this handler to its button. Only variant 6 checks it for null and swaps
     * in a remembered fallback; the other branches pass it along as it is.
     */
    public final Function0 onClick;

    /**
     * The handler comes first and the variant second, the reverse of the field order.
     */
    public ComposeLambdaWrapper(Function0 function0, int variant) {
        this.variant = variant;
        this.onClick = function0;
    }

    /**
     * The mask arrives as an Integer. Unboxing a null mask throws NullPointerException, and a
     * non-Integer throws ClassCastException. Each branch returns Unit whether it composed or
     * skipped.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each case is a self-contained block with its own local names for the composer and the
        // mask, and none falls through to the next.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The low two bits of the mask decide whether to run. With changed = 2, (2 & 3) !=
                // 2 is false and the force bit (changed & 1) is 0, so the composer may skip. With
                // changed = 3 the force bit is 1, so it must run. With changed = 0 the first test
                // is true, so it runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The start call, with its fixed key and label, runs only while a trace is in
                    // progress. The matching end call below is guarded by the same check.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1809027686, changed, -1, "com.fentavel.valrevik.v5.uniModules.galbeTec.ui.components.UniTourEndConfirmation.<anonymous> (UniTourEndConfirmation.kt:70)");
                    }
                    // Renders a TextButton whose content is AppBarLambdaHolder.secondaryLambda.
                    // The stored handler is the first argument; the other parameters are left null
                    // or false, with fixed masks at the end.
                    ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, AppBarLambdaHolder.secondaryLambda, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipping, the composer jumps past the rest of this group and keeps what
                    // it emitted last time. No trace section opens and the button is not emitted
                    // again.
                    composer.skipToGroupEnd();
                }
                // Unit is returned to satisfy Function2; the caller gets no other result.
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(387460123, changed2, -1, "com.fentavel.valrevik.v5.uniModules.galbeTec.ui.screens.FullScreenLayout.<anonymous>.<anonymous> (GalbeTecScreen.kt:1237)");
                    }
                    // Calls ButtonClose with the stored handler first, followed by null, 0L and
                    // fixed masks.
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer2, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Cases 1 to 5, 7, 8, 9 and 13 make this same ButtonClose call and differ only in the
            // trace key and label they record.
            case 2:
                Composer composer3 = (Composer) obj;
                int changed3 = (Integer) obj2;
                if (composer3.shouldExecute((changed3 & 3) != 2, changed3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(375726609, changed3, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNia.ui.screens.RalbeNiaControlScreenContent.<anonymous>.<anonymous> (RalbeNiaControlScreen.kt:395)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer3, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                int changed4 = (Integer) obj2;
                if (composer4.shouldExecute((changed4 & 3) != 2, changed4 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(109845752, changed4, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNia.ui.screens.RalbeNiaControlScreen.<anonymous>.<anonymous> (RalbeNiaControlScreen.kt:152)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer4, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                int changed5 = (Integer) obj2;
                if (composer5.shouldExecute((changed5 & 3) != 2, changed5 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2059219583, changed5, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNia.ui.screens.RalbeNiaPoiMapScreenContent.<anonymous>.<anonymous>.<anonymous> (RalbeNiaPoiMapScreen.kt:215)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer5, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                int changed6 = (Integer) obj2;
                if (composer6.shouldExecute((changed6 & 3) != 2, changed6 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1274371792, changed6, -1, "com.fentavel.valrevik.v5.ui.screens.addDevice.AddDeviceScreen.<anonymous>.<anonymous> (AddDeviceScreen.kt:555)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer6, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                int changed7 = (Integer) obj2;
                if (composer7.shouldExecute((changed7 & 3) != 2, changed7 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1820268065, changed7, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDeviceSettingsScreen.kt:500)");
                    }
                    // Reads the button label from the app's string resources for the given id. The
                    // lookup repeats every time this branch runs.
                    String label = StringResources_androidKt.stringResource(2131886604, composer7, 6);
                    // The local copy lets the branch replace a null handler without touching the
                    // final field, which stays null for later runs.
                    Function0 function0 = this.onClick;
                    // Without a click handler, a remembered fallback action is used instead
                    if (function0 == null) {
                        // Each path opens a replace group under its own key, so the remembered
                        // fallback lives only in the null path's group. If the handler flips
                        // between null and non-null across recompositions, the composer swaps
                        // groups instead of reading slots laid out by the other path.
                        composer7.startReplaceGroup(-650953441);
                        Object objRememberedValue = composer7.rememberedValue();
                        // The first time this group runs, the slot holds the Empty sentinel, so a
                        // FallbackActions built with 22 is created and stored. Later runs find
                        // that object and reuse the same instance, which keeps the handler stable
                        // across recompositions.
                        if (objRememberedValue == Composer.Companion.getEmpty()) {
                            objRememberedValue = new FallbackActions(22);
                            composer7.updateRememberedValue(objRememberedValue);
                        }
                        function0 = (Function0) objRememberedValue;
                    } else {
                        composer7.startReplaceGroup(1225926933);
                    }
                    // Closes whichever replace group was opened above. Both paths reach this call,
                    // so group starts and ends stay balanced.
                    composer7.endReplaceGroup();
                    // Receives either the caller's handler or the remembered fallback, along with
                    // the label read above.
                    DeviceSettingsComposables.SettingsTextButton(label, function0, composer7, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                int changed8 = (Integer) obj2;
                if (composer8.shouldExecute((changed8 & 3) != 2, changed8 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2055905636, changed8, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniDirectDownloadScreen.<anonymous>.<anonymous> (UniDirectDownloadScreen.kt:81)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer8, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                int changed9 = (Integer) obj2;
                if (composer9.shouldExecute((changed9 & 3) != 2, changed9 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1113800374, changed9, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniSensorCalibrationScreen.<anonymous>.<anonymous> (UniSensorCalibrationScreen.kt:134)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer9, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                int changed10 = (Integer) obj2;
                if (composer10.shouldExecute((changed10 & 3) != 2, changed10 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(68355473, changed10, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniStorageScreen.<anonymous>.<anonymous> (UniStorageScreen.kt:175)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer10, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) obj;
                int changed11 = (Integer) obj2;
                if (composer11.shouldExecute((changed11 & 3) != 2, changed11 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1016505438, changed11, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.map.UniMapFullScreen.<anonymous>.<anonymous> (UniMapFullScreen.kt:69)");
                    }
                    // Uses the filled Close icon, the literal content description "Close" and the
                    // stored handler instead of ButtonClose.
                    UniTopBar.topBarIconButton(CloseKt.getClose(Icons.Filled.INSTANCE), "Close", this.onClick, null, 0L, false, 0.0f, composer11, 48, 120);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) obj;
                int changed12 = (Integer) obj2;
                if (composer12.shouldExecute((changed12 & 3) != 2, changed12 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1582096421, changed12, -1, "com.fentavel.valrevik.ui.catalogue.view.CatalogMainView.<anonymous>.<anonymous> (CatalogMainView.kt:223)");
                    }
                    UniButtons buttons = UniButtons.INSTANCE;
                    // Attaches the test tag gen_search_button to an empty Modifier, which lets
                    // tests find this node by that tag.
                    Modifier companion = EvUtils.setTestTag(Modifier.Companion, "gen_search_button");
                    // Passes the tagged modifier, a drawable resource id, the handler and true as
                    // the fourth argument. Case 14 repeats this drawable and the true flag without
                    // a tag.
                    buttons.IconFacultative(companion, 2131231150, this.onClick, true, null, 0L, composer12, 3120, 112);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer13 = (Composer) obj;
                int changed13 = (Integer) obj2;
                if (composer13.shouldExecute((changed13 & 3) != 2, changed13 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1559274266, changed13, -1, "com.fentavel.valrevik.ui.catalogue.view.CatalogSkyWindowPreviewable.<anonymous>.<anonymous> (CatalogSkyWindowView.kt:115)");
                    }
                    // Calls IconFacultative with no modifier, a different drawable id, the handler
                    // and false. Cases 15 to 18 repeat exactly this call.
                    UniButtons.INSTANCE.IconFacultative(null, 2131231119, this.onClick, false, null, 0L, composer13, 48, 121);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                Composer composer14 = (Composer) obj;
                int changed14 = (Integer) obj2;
                if (composer14.shouldExecute((changed14 & 3) != 2, changed14 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(353306918, changed14, -1, "com.fentavel.valrevik.v5.ui.screens.settings.UniCatalogSettingsScreen.<anonymous>.<anonymous> (UniCatalogSettingsScreen.kt:180)");
                    }
                    CloseButtons.ButtonClose(this.onClick, null, 0L, composer14, 0, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer14.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer15 = (Composer) obj;
                int changed15 = (Integer) obj2;
                if (composer15.shouldExecute((changed15 & 3) != 2, changed15 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(604771537, changed15, -1, "com.fentavel.valrevik.ui.home.view.HomePageView.<anonymous>.<anonymous> (HomePageView.kt:97)");
                    }
                    // Uses the same drawable and true flag as case 11, but with no modifier and a
                    // different trailing mask.
                    UniButtons.INSTANCE.IconFacultative(null, 2131231150, this.onClick, true, null, 0L, composer15, 3120, 113);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                Composer composer16 = (Composer) obj;
                int changed16 = (Integer) obj2;
                if (composer16.shouldExecute((changed16 & 3) != 2, changed16 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1658499831, changed16, -1, "com.fentavel.valrevik.ui.login.view.AppBar.<anonymous> (ChangeEmailView.kt:123)");
                    }
                    // Identical to case 12 apart from the trace key and label.
                    UniButtons.INSTANCE.IconFacultative(null, 2131231119, this.onClick, false, null, 0L, composer16, 48, 121);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer16.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 16:
                Composer composer17 = (Composer) obj;
                int changed17 = (Integer) obj2;
                if (composer17.shouldExecute((changed17 & 3) != 2, changed17 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1883340764, changed17, -1, "com.fentavel.valrevik.ui.login.view.AppBar.<anonymous> (EmailConfirmationView.kt:176)");
                    }
                    UniButtons.INSTANCE.IconFacultative(null, 2131231119, this.onClick, false, null, 0L, composer17, 48, 121);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer17.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 17:
                Composer composer18 = (Composer) obj;
                int changed18 = (Integer) obj2;
                if (composer18.shouldExecute((changed18 & 3) != 2, changed18 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(130529751, changed18, -1, "com.fentavel.valrevik.ui.login.view.AppBar.<anonymous> (ForgotPasswordEmailSentView.kt:107)");
                    }
                    UniButtons.INSTANCE.IconFacultative(null, 2131231119, this.onClick, false, null, 0L, composer18, 48, 121);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer18.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                Composer composer19 = (Composer) obj;
                int changed19 = (Integer) obj2;
                if (composer19.shouldExecute((changed19 & 3) != 2, changed19 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1780403038, changed19, -1, "com.fentavel.valrevik.ui.login.view.AppBar.<anonymous> (GuestCGUView.kt:101)");
                    }
                    UniButtons.INSTANCE.IconFacultative(null, 2131231119, this.onClick, false, null, 0L, composer19, 48, 121);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer19.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Catches every variant above 18 or below 0.
            default:
                Composer composer20 = (Composer) obj;
                int changed20 = (Integer) obj2;
                if (composer20.shouldExecute((changed20 & 3) != 2, changed20 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-84073665, changed20, -1, "com.fentavel.valrevik.ui.observation.view.ObservationGotoManual.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ObservationGotoManual.kt:148)");
                    }
                    UniButtons buttons2 = UniButtons.INSTANCE;
                    // Tags the modifier gen_back_button. The drawable and the false flag match
                    // case 12, but here a tagged modifier is passed.
                    Modifier companion2 = EvUtils.setTestTag(Modifier.Companion, "gen_back_button");
                    buttons2.IconFacultative(companion2, 2131231119, this.onClick, false, null, 0L, composer20, 48, 120);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer20.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
