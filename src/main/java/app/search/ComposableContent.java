/*
 * Supplies one reusable two-argument Compose callback, where the int kind fixed at construction
 * picks which of twenty-eight branches invoke runs and value supplies that branch's single input.
 * The runtime calls invoke with a Composer and an Integer of changed flags. Most branches re-run a
 * preview composable, ignoring the incoming Integer and passing value with bit 0 set as the flags.
 * The other five (kinds 7, 8, 12, 17 and 26) draw one icon or number from value, checking the
 * incoming flags to decide whether the body can be skipped.
 */
package app.search;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import addDevice.BootloaderMigrationStep;

import app.onboarding5.EnvisionOnboardingViewKt;

import kotlin.jvm.functions.Function2;

import app.branelix.DebugComponents;

import app.firmware.ui2.FirmwareStepIndicatorKt;
import app.firmware.ui2.UniFirmwareReconnectCardKt;

import app.hub.components.CardDimens;

import app.home.FloatingOverlayKt;
import app.home.HomeScreen;

import app.media.util.AppUtils;

import app.settings.components.SettingsSectionKt;

import app.settings3.DeviceSettingsComposables;

import app.theme.AppColors;

import app.ui.hub.UniHubScreenKt;

import app.ui.location.LocationScreenKt;

import app.search2.CenterSearchBarKt;

import kotlin.Unit;

import menu.MenuComponents;

import ui.login.view.CGUFullSheetContentKt;

/**
 * Both fields are final, so one instance always runs the same branch with the same input every
 * time it is invoked.
 */
public final class ComposableContent implements Function2 {
    /**
     * Branch selector: 0 to 26 each pick a case, and any other value, including negatives, falls
     * through to the default app preview.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: flags for the preview branches, a drawable resource id for
     * kinds 7, 17 and 26, the number shown by kind 8, and the argument passed to
     * FloatingButtonIcon for kind 12.
     */
    public final int value;

    /**
     * Arguments come as value then kind, the reverse of the field order, so new
     * ComposableContent(5, 8) shows the text "5" rather than running kind 5.
     */
    public ComposableContent(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * object0 must be a Composer and object1 an Integer, or the casts throw ClassCastException;
     * every branch returns Unit.INSTANCE, so the result carries no data.
     */
    @Override
    public final Object invoke(Object object0, Object object1) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // The incoming Integer is unboxed and discarded, and the flags come from value
                    // instead; value | 1 sets bit 0 first, so a value of 0 becomes 1 before
                    // updateChangedFlags processes it.
                    QuaratorSearchComponents.SearchBarPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Same flag handling as kind 0, aimed at the search list preview instead of
                    // the search bar.
                    QuaratorSearchComponents.SearchListPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kind 2 follows the same forced-flag pattern for the centered search bar
                    // preview.
                    CenterSearchBarKt.CenterSearchBarPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kinds 3, 4 and 5 all target DebugComponents previews and differ only in
                    // which preview they call.
                    DebugComponents.DebugScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    DebugComponents.DebugCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    DebugComponents.DebugListPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Device settings preview, again built from value rather than the flags the
                    // runtime passed in.
                    DeviceSettingsComposables.DeviceSettingsPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    Composer composer = (Composer) object0;
                    int intValue = (Integer) object1;
                    // The low two bits of the incoming flags decide skipping: intValue 2 gives (2
                    // & 3) == 2, so the first argument is false and with bit 0 clear the composer
                    // may skip; intValue 3 gives 3 != 2, so the body runs.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            // Start and end of the trace event are each guarded by the same
                            // isTraceInProgress check, so a started event is closed before the
                            // branch returns.
                            ComposerKt.traceEventStart(1556515467, intValue, -1,
                                    "com.example.skyapp.v5.ui.screens.deviceSettings.SectionHeader.<anonymous> (UniStorageScreen.kt:719)");
                        }
                        // Here value is a drawable resource id, so it must name a resource that
                        // painterResource can load.
                        Painter painter = PainterResources_androidKt.painterResource(this.value, composer, 0);
                        long tint = AppColors.sectionHeaderIconTint;
                        // No content description is supplied, and the icon is fixed at 14 dp and
                        // tinted with the section header color.
                        IconKt.Icon_ww6aTOc_3(painter, null,
                                SizeKt.size_3ABfNKs(Modifier.Companion_2, (float) (14)), tint, composer, 3504,
                                0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // On a skip the composer jumps past this group, leaving the previously
                        // emitted icon in place.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Composer composer = (Composer) object0;
                    int intValue = (Integer) object1;
                    // Same skip rule as kind 7, applied to the numeric label below.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-994544066, intValue, -1,
                                    "com.example.skyapp.v5.uniModules.uniUI.components.map.UniClusterBubble.<anonymous> (UniClusteredMap.kt:158)");
                        }
                        // value is rendered as decimal text, for example 12 becomes "12" in bold
                        // white at 13 sp, and a negative value shows with a leading minus sign.
                        TextKt.Text_Nvy7gAk(String.valueOf(this.value), null, Color.Companion.getWhite_0d7_KjU(), null,
                                TextUnitKt.getSp(13), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 1597824, 0, 262058);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kinds 9 and 10 cover the two home previews with the same forced-flag restart
                    // as kind 0.
                    HomeScreen.HomeScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    HomeScreen.HomeContentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kind 11 re-runs the floating overlay preview; kind 12 below draws only its
                    // button icon.
                    FloatingOverlayKt.FloatingOverlayPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    Composer composer = (Composer) object0;
                    int intValue = (Integer) object1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1483295883, intValue, -1,
                                    "com.example.skyapp.v5.ui.screens.home.UniFloatingButtonAware.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniFloatingButtonAware.kt:107)");
                        }
                        // value is passed unchanged to FloatingButtonIcon with flags 0, so that
                        // function alone decides what the number selects.
                        FloatingOverlayKt.FloatingButtonIcon(this.value, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kinds 13, 14 and 15 each target one of the three hub previews.
                    UniHubScreenKt.UniHubScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    UniHubScreenKt.UniHubContentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    UniHubScreenKt.UniHubListPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Menu preview, with the same flag handling as the other preview branches.
                    MenuComponents.MenuPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 17:
                {
                    Composer composer = (Composer) object0;
                    int intValue = (Integer) object1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-254408093, intValue, -1,
                                    "com.example.skyapp.v5.ui.screens.hub.components.DeviceIcon.<anonymous> (UniHubDeviceFilterButton.kt:195)");
                        }
                        // As in kind 7, value is a drawable resource id, but the size comes from
                        // CardDimens.iconSize and the tint from AppColors.deviceIconTint.
                        Painter painter = PainterResources_androidKt.painterResource(this.value, composer, 0);
                        long tint = AppColors.deviceIconTint;
                        IconKt.Icon_ww6aTOc_3(painter, null, SizeKt.size_3ABfNKs(Modifier.Companion_2, CardDimens.iconSize), tint,
                                composer, 3504, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 18:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kinds 18, 19 and 20 point at location, terms-sheet and settings-section
                    // previews respectively.
                    LocationScreenKt.LocationScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 19:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    CGUFullSheetContentKt.CGUFullSheetContentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 20:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    SettingsSectionKt.SettingsSectionPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kinds 21 to 23 cover the firmware reconnect card, its content and the step
                    // indicator previews.
                    UniFirmwareReconnectCardKt.UniFirmwareReconnectCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 22:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    UniFirmwareReconnectCardKt.UniFirmwareReconnectContentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 23:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    FirmwareStepIndicatorKt.FirmwareStepIndicatorPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 24:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Kinds 24 and 25 re-run the onboarding and bootloader migration previews.
                    EnvisionOnboardingViewKt.EnvisionOnboardingViewPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    BootloaderMigrationStep.BootloaderMigrationStepPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    Composer composer = (Composer) object0;
                    int intValue = (Integer) object1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1180732726, intValue, -1,
                                    "com.example.skyapp.ui.main.view.MainNavigationToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:1255)");
                        }
                        // Unlike kinds 7 and 17, this icon carries the description "open
                        // observation page" for accessibility and passes a null modifier and 0L
                        // for the tint.
                        IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(this.value, composer, 0),
                                "open observation page", null, 0L, composer, 48, 12);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) object0;
                    ((Integer) object1).intValue();
                    // Any kind outside 0 to 26 lands here, so an out-of-range kind shows the app
                    // preview instead of failing.
                    AppUtils.AppPreview(composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                    return Unit.INSTANCE;
                }
        }
    }
}
