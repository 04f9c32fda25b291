/*
 * Packs the arguments of one composable call into four untyped slots plus a changed mask, so
 * Compose can call it back later as a two-argument function of a Composer and an Integer. The kind
 * value, fixed at construction, picks the branch invoke takes. That branch casts the slots to the
 * callee's parameter types and forwards them along with the Composer. The constructors differ only
 * in which parameter lands in which slot, so a slot's meaning depends on both the kind and the
 * constructor used. Kinds 22 and 23 return the callee's result, and every other kind returns Unit.
 */
package app.onboarding;

import app.ui.compose2.CalibrationPromptSheet;
import app.ui.compose2.UniWhatsNewBlockViewKt;
import app.ui.compose2.UniTourArticleScrollFollower;

import app.settings.ui.SettingsComponents;
import app.settings.ui.SettingsWifiKt;
import app.settings.ui.SettingsPageKt;
import app.settings.ui.SettingsMyAccountEMailNotificationKt;

import app.valrevik.DeviceNameViewModel;
import app.valrevik.EmailPrefsViewModel;
import app.valrevik.StatusViewModel;

import android.net.Uri;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.TextStyle;

import app.debug2.DebugMenuComponents;
import app.science.UniScienceStore;
import app.science.ui.MissionCategoryViewKt;
import app.duration.UniScienceAcquisitionViewKt;
import app.uni.models.ItemWrapper;
import app.firmware.ui.ScienceFlowScreenKt;
import app.compose.content.SearchViewKt;
import text.TextProvider;
import app.catalog3.SkyObject;
import app.helpers.AppHelpers;
import ui.buttons.LoadState;
import utils.RangeUtils;
import galbetec.ui.components.UniPendingTourEnd;
import app.ui.compose5.GalbeTecScreenKt;
import observation.ui.components.FlyingThumbnailKt;
import app.ui.bottomsheets.UniBottomSheetTakeControlKt;
import addDevice.WiFiNetworkPickerSheetKt;
import envision.calibration.content.WelcomeContent;
import app.onboarding5.OnboardingStepViewKt;
import calibration.Failure;
import app.outcome.CalibrationBlockedScreenKt;
import app.outcome.ResultScreen;
import app.outcome.WaitScreen;
import envision.calibration.steps.Outcome;
import envision.calibration.steps.CalibrationMode;
import app.catalog.components.CatalogOptionsPages;
import app.catalog.components.UniCatalogSearchBarKt;
import app.catalog.components.CatalogOptionsMenuState;
import app.catalog.components.CatalogOptionsMenuCallbacks;
import app.compose.lambda.WatchLaterSheetKt;
import acquisition.AcquisitionStatus;
import app.onboarding2.UniWindowSize;
import app.viewmodel.ManualLocationViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.compose4.TextBlockKt;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.Set;

public final class ComposeLambda implements Function2 {
    /**
     * Values 0 to 28 each have their own case; any other value falls into the WaitScreen.Content
     * branch.
     */
    public final int kind;
    /**
     * Untyped argument slot whose type depends on kind; because the cast happens only in invoke, a
     * value of the wrong type surfaces as a ClassCastException when Compose calls back, not at
     * construction.
     */
    public final Object first;
    public final Object third;
    /**
     * Holds a Modifier only for some kinds; for kind 9 it carries the SkyObject, for kind 10 a
     * List and for kind 29 a Modifier.Companion.
     */
    public final Object modifier;
    /**
     * Usually a Function0, but kinds 4 and 12 read it as a Function1, kind 8 as a List and kinds
     * 13 and 16 as a String.
     */
    public final Object callback;
    /**
     * Changed mask captured at construction; most branches OR in 1 and pass it through
     * updateChangedFlags, while kinds 22 and 23 forward it unchanged.
     */
    public final int flags;

    /**
     * Kind is fixed to 3, and each parameter goes to the slot case 3 reads it from, so the call
     * gets the arguments back in constructor order.
     */
    public ComposeLambda(CatalogOptionsMenuState first, CatalogOptionsMenuCallbacks third, Modifier.Companion modifier, Function0 callback, int flags) {
        this.kind = 3;
        this.first = first;
        this.third = third;
        this.modifier = modifier;
        this.callback = callback;
        this.flags = flags;
    }

    /**
     * The first parameter goes to modifier, callback to callback, second to first and third to
     * third; kinds such as 0, 6, 9, 16 and 26 read the slots back in exactly that order.
     */
    public ComposeLambda(Object first, Object callback, Object second, Object third, int flags, int kind) {
        this.kind = kind;
        this.modifier = first;
        this.callback = callback;
        this.first = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Compose passes the Composer as a and an Integer as b; all casts happen here, after
     * construction, so a slot mismatch only shows up on this call.
     */
    @Override
    public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: { // OnBoardingGpsViewKt.gpsView
                // b is cast to Integer and its value dropped, so a null or non-Integer b throws
                // before the callee runs; the stored flags stand in for it.
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                // Setting bit 0, which the Compose compiler uses to force the restarted call,
                // before normalising the mask: flags 6 becomes 7 and flags 0 becomes 1 going into
                // updateChangedFlags.
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 firstFn = (Function0) first;
                Function0 thirdFn = (Function0) third;
                // Here modifier must be Modifier.Companion itself, so a chained Modifier fails
                // this cast, whereas case 1 accepts any Modifier.
                OnBoardingGpsViewKt.gpsView((Modifier.Companion) modifier, (Function0) callback, firstFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 1: { // OnBoardingGpsViewKt.manualGpsView
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 callbackFn = (Function0) callback;
                Function0 firstFn = (Function0) first;
                // third holds the view model; the read order modifier, third, callback, first
                // matches the constructor whose last two parameters are both Function0, so the
                // arguments arrive in the order they were given.
                OnBoardingGpsViewKt.manualGpsView((Modifier) modifier, (ManualLocationViewModel) third, callbackFn, firstFn, composer, l);
                return Unit.INSTANCE;
            }
            case 2: { // WatchLaterSheetKt.tourList
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // For this kind the modifier slot holds a List and both first and third hold
                // kotlin.jvm.functions.Function1 values.
                WatchLaterSheetKt.tourList((List) modifier, (kotlin.jvm.functions.Function1) first, (kotlin.jvm.functions.Function1) third, (Function0) callback, composer, l);
                return Unit.INSTANCE;
            }
            case 3: { // CatalogOptionsPages.uniCatalogOptionsMenu
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                CatalogOptionsPages.uniCatalogOptionsMenu((CatalogOptionsMenuState) first, (CatalogOptionsMenuCallbacks) third, (Modifier.Companion) modifier, (Function0) callback, composer, l);
                return Unit.INSTANCE;
            }
            case 4: { // UniCatalogSearchBarKt.uniCatalogSearchBar
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                String firstFn = (String) first;
                kotlin.jvm.functions.Function1 thirdFn = (kotlin.jvm.functions.Function1) third;
                // In this branch the modifier slot holds a String and callback holds a kotlin.jvm.functions.Function1
                // rather than a Function0.
                UniCatalogSearchBarKt.uniCatalogSearchBar((String) modifier, (kotlin.jvm.functions.Function1) callback, firstFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 5: { // MissionCategoryViewKt.missionCategoryView
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 callbackFn = (Function0) callback;
                Function0 firstFn = (Function0) first;
                // Same slot order as kind 1, with a UniWindowSize in modifier and a Function1 in
                // third.
                MissionCategoryViewKt.missionCategoryView((UniWindowSize) modifier, (kotlin.jvm.functions.Function1) third, callbackFn, firstFn, composer, l);
                return Unit.INSTANCE;
            }
            case 6: { // UniScienceAcquisitionViewKt.UniScienceAcquisitionView
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                UniScienceStore scienceStore = (UniScienceStore) modifier;
                Function0 firstFn = (Function0) first;
                Function0 thirdFn = (Function0) third;
                UniScienceAcquisitionViewKt.UniScienceAcquisitionView(scienceStore, (Function0) callback, firstFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 7: { // ScienceFlowScreenKt.buttonsForState
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // The status sits in modifier and the store in third, followed by callback and
                // then first, which is again the layout of the constructor ending in two Function0
                // parameters.
                ScienceFlowScreenKt.buttonsForState((AcquisitionStatus) modifier, (UniScienceStore) third, (Function0) callback, (Function0) first, composer, l);
                return Unit.INSTANCE;
            }
            case 8: { // SearchViewKt.ObjectList
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) first;
                kotlin.jvm.functions.Function1 thirdFn = (kotlin.jvm.functions.Function1) third;
                // For this kind callback carries a List rather than a function, and first carries
                // the keyboard controller.
                SearchViewKt.ObjectList((Modifier.Companion) modifier, (List) callback, keyboardController, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 9: { // AppHelpers.UniArticleObjectPage
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                AppHelpers.UniArticleObjectPage((SkyObject) modifier, (Function0) callback, (Function0) first, (Function0) third, composer, l);
                return Unit.INSTANCE;
            }
            case 10: { // UniTourArticleScrollFollower.followScroll
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // Reads modifier, first, third, then callback, the order produced by the
                // constructor that takes a Function0 last.
                UniTourArticleScrollFollower.followScroll((List) modifier, (ScrollState) first, (SnapshotStateMap) third, (Function0) callback, composer, l);
                return Unit.INSTANCE;
            }
            case 11: { // CalibrationPromptSheet.showCalibrationPromptSheet
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // Here third is a Function1 while callback and first are both Function0, and
                // callback is passed before first.
                CalibrationPromptSheet.showCalibrationPromptSheet((ItemWrapper) modifier, (kotlin.jvm.functions.Function1) third, (Function0) callback, (Function0) first, composer, l);
                return Unit.INSTANCE;
            }
            case 12: { // UniWhatsNewBlockViewKt.UniWhatsNewTextView
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                kotlin.jvm.functions.Function1 firstFn = (kotlin.jvm.functions.Function1) first;
                kotlin.jvm.functions.Function1 thirdFn = (kotlin.jvm.functions.Function1) third;
                // Like kind 4, modifier is a String and callback a Function1, but here first is
                // also a Function1.
                UniWhatsNewBlockViewKt.UniWhatsNewTextView((String) modifier, (kotlin.jvm.functions.Function1) callback, firstFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 13: { // TextBlockKt.TextBlock
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Modifier.Companion modifierCompanion = (Modifier.Companion) modifier;
                TextStyle thirdStyle = (TextStyle) third;
                // The kind-13 constructor stores the String in callback, so this call passes
                // callback first and modifier third.
                TextBlockKt.TextBlock((String) callback, (TextProvider) first, modifierCompanion, thirdStyle, composer, l);
                return Unit.INSTANCE;
            }
            case 14: { // SettingsMyAccountEMailNotificationKt.SettingsMyAccountEMailNotification
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 callbackFn = (Function0) callback;
                kotlin.jvm.functions.Function1 thirdFn = (kotlin.jvm.functions.Function1) third;
                // first holds a UniWindowSize and third a Function1; the order modifier, first,
                // callback, third matches the constructor that takes a Function0 third.
                SettingsMyAccountEMailNotificationKt.SettingsMyAccountEMailNotification((EmailPrefsViewModel) modifier, (UniWindowSize) first, callbackFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 15: { // SettingsComponents.settingsMyTelescopeStorage
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 firstFn = (Function0) first;
                Function0 thirdFn = (Function0) third;
                SettingsComponents.settingsMyTelescopeStorage((StatusViewModel) modifier, (Function0) callback, firstFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 16: { // SettingsPageKt.ConfigurationRow
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // Every slot carries a plain value here, none a callback: three Strings and a
                // Boolean in third.
                SettingsPageKt.ConfigurationRow((String) modifier, (String) callback, (String) first, (Boolean) third, composer, l);
                return Unit.INSTANCE;
            }
            case 17: { // SettingsWifiKt.settingsWifi
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 callbackFn = (Function0) callback;
                kotlin.jvm.functions.Function1 thirdFn = (kotlin.jvm.functions.Function1) third;
                SettingsWifiKt.settingsWifi((DeviceNameViewModel) modifier, (String) first, callbackFn, thirdFn, composer, l);
                return Unit.INSTANCE;
            }
            case 18: { // RangeUtils.PendingTourEndContent
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // Kinds 17, 18 and 19 all read modifier, first, callback, third in that order.
                RangeUtils.PendingTourEndContent((UniPendingTourEnd) modifier, (String) first, (Function0) callback, (kotlin.jvm.functions.Function1) third, composer, l);
                return Unit.INSTANCE;
            }
            case 19: { // GalbeTecScreenKt.BottomSheetCompactHeader
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 callbackFn = (Function0) callback;
                Uri thirdUri = (Uri) third;
                GalbeTecScreenKt.BottomSheetCompactHeader((SkyObject) modifier, (String) first, callbackFn, thirdUri, composer, l);
                return Unit.INSTANCE;
            }
            case 20: { // FlyingThumbnailKt.FlyingThumbnail
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Rect thirdRect = (Rect) third;
                Function0 callbackFn = (Function0) callback;
                // first and third are both Rect and are passed as first then third, so building
                // with them swapped would swap the two rectangles without any cast failure.
                FlyingThumbnailKt.FlyingThumbnail((ImageBitmap) modifier, (Rect) first, thirdRect, callbackFn, composer, l);
                return Unit.INSTANCE;
            }
            case 21: { // UniBottomSheetTakeControlKt.UniBottomSheetTakeControl
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Modifier.Companion modifierCompanion = (Modifier.Companion) modifier;
                LoadState thirdState = (LoadState) third;
                // Comes from the dedicated kind-21 constructor; first is passed before callback,
                // modifier and third.
                UniBottomSheetTakeControlKt.UniBottomSheetTakeControl((kotlin.jvm.functions.Function1) first, (Function0) callback, modifierCompanion, thirdState, composer, l);
                return Unit.INSTANCE;
            }
            case 22: { // BasicTextContextMenuProviderKt.a
                Composer composer = (Composer) a;
                // Unlike the other branches, b's value is forwarded as the last argument and flags
                // goes through untouched, with no bit set and no updateChangedFlags. The callee's
                // return value becomes this call's result instead of Unit.
                int intValue = (Integer) b;
                Function2 thirdFn = (Function2) third;
                int l = flags;
                return BasicTextContextMenuProviderKt.a((Modifier) modifier, (ProvidableCompositionLocal) callback, (kotlin.jvm.functions.Function5) first, thirdFn, l, composer, intValue);
            }
            case 23: { // ComposableLambdaImpl.j
                Composer composer = (Composer) a;
                // Same shape as kind 22: callback, first and third are passed uncast as Object,
                // and the raw flags and b's value reach ComposableLambdaImpl.j, whose result is
                // returned.
                int intValue = (Integer) b;
                ComposableLambdaImpl modifierLambda = (ComposableLambdaImpl) modifier;
                Object thirdValue = third;
                int l = flags;
                return ComposableLambdaImpl.j(modifierLambda, callback, first, thirdValue, l, composer, intValue);
            }
            case 24: { // DebugMenuComponents.DebugNavigationCell
                Composer composer = (Composer) a;
                ((Integer) b).intValue();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                // Reads modifier, first, third, then callback, matching the constructor that takes
                // a Function0 last.
                DebugMenuComponents.DebugNavigationCell((ImageVector) modifier, (String) first, (String) third, (Function0) callback, composer, l);
                return Unit.INSTANCE;
            }
            case 25: { // WiFiNetworkPickerSheetKt.WiFiNetworkPickerContent
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Set modifierSet = (Set) modifier;
                Function0 callbackFn = (Function0) callback;
                Function0 firstFn = (Function0) first;
                // Slot order modifier, third, callback, first, as for kinds 1, 5, 7 and 11.
                WiFiNetworkPickerSheetKt.WiFiNetworkPickerContent(modifierSet, (kotlin.jvm.functions.Function1) third, callbackFn, firstFn, composer, l);
                return Unit.INSTANCE;
            }
            case 26: { // OnboardingStepViewKt.WelcomeView
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                WelcomeContent welcomeContent = (WelcomeContent) modifier;
                Function0 firstFn = (Function0) first;
                Modifier thirdModifier = (Modifier) third;
                // modifier carries the WelcomeContent while third must hold a Modifier, which is
                // passed last.
                OnboardingStepViewKt.WelcomeView(welcomeContent, (Function0) callback, firstFn, thirdModifier, composer, l);
                return Unit.INSTANCE;
            }
            case 27: { // CalibrationBlockedScreenKt.showBlockedScreen
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Failure failure = (Failure) third;
                Function0 firstFn = (Function0) first;
                Modifier.Companion modifierCompanion = (Modifier.Companion) modifier;
                // The Failure sits in third and the Modifier.Companion in modifier, which is the
                // layout of the constructor whose last parameter is Modifier.Companion.
                CalibrationBlockedScreenKt.showBlockedScreen(failure, (Function0) callback, firstFn, modifierCompanion, composer, l);
                return Unit.INSTANCE;
            }
            case 28: { // ResultScreen.Content
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Outcome outcome = (Outcome) third;
                Function0 firstFn = (Function0) first;
                Modifier.Companion modifierCompanion = (Modifier.Companion) modifier;
                // Built as new ComposeLambda(outcome, onA, onB, Modifier, flags, 28), outcome
                // lands in third, onA in callback, onB in first and Modifier in modifier. Content
                // then receives them in that same order.
                ResultScreen.Content(outcome, (Function0) callback, firstFn, modifierCompanion, composer, l);
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 28 lands here, so an unexpected value has its slots read with
            // WaitScreen.Content's casts.
            default: { // 29: WaitScreen.Content
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                int l = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                Function0 firstFn = (Function0) first;
                Modifier.Companion modifierCompanion = (Modifier.Companion) modifier;
                WaitScreen.Content((CalibrationMode) third, (Function0) callback, firstFn, modifierCompanion, composer, l);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * first goes to modifier, second to first, third to third and fourth to callback; kinds 2, 10,
     * 20 and 24 read the slots back in this order.
     */
    public ComposeLambda(Object first, Object second, Object third, Function0 fourth, int flags, int kind) {
        this.kind = kind;
        this.modifier = first;
        this.first = second;
        this.third = third;
        this.callback = fourth;
        this.flags = flags;
    }

    /**
     * first goes to modifier, second to first, third to callback and fourth to third; kinds 14,
     * 17, 18 and 19 read this order.
     */
    public ComposeLambda(Object first, Object second, Function0 third, Object fourth, int flags, int kind) {
        this.kind = kind;
        this.modifier = first;
        this.first = second;
        this.callback = third;
        this.third = fourth;
        this.flags = flags;
    }

    /**
     * Here second goes to third and fourth to first, which gives the modifier, third, callback,
     * first order of kinds 1, 5, 7, 11 and 25. Java picks among the same-arity constructors by the
     * static argument types at the call site. This one is the most specific when both trailing
     * arguments are typed Function0, so typing the fourth argument as Function0 selects this
     * layout over the one with a Function0 third.
     */
    public ComposeLambda(Object first, Object second, Function0 third, Function0 fourth, int flags, int kind) {
        this.kind = kind;
        this.modifier = first;
        this.third = second;
        this.callback = third;
        this.first = fourth;
        this.flags = flags;
    }

    /**
     * first goes to third, second to callback, third to first and the Modifier.Companion to
     * modifier; kinds 27, 28 and 29 read this layout.
     */
    public ComposeLambda(Object first, Function0 second, Function0 third, Modifier.Companion fourth, int flags, int kind) {
        this.kind = kind;
        this.third = first;
        this.callback = second;
        this.first = third;
        this.modifier = fourth;
        this.flags = flags;
    }

    /**
     * Kind is fixed to 13, and the String is stored in callback, the slot case 13 passes first.
     */
    public ComposeLambda(String callback, TextProvider first, Modifier.Companion modifier, TextStyle third, int flags) {
        this.kind = 13;
        this.callback = callback;
        this.first = first;
        this.modifier = modifier;
        this.third = third;
        this.flags = flags;
    }

    public ComposeLambda(kotlin.jvm.functions.Function1 first, Function0 callback, Modifier.Companion modifier, LoadState third, int flags) {
        // kind is always 21. first holds a kotlin.jvm.functions.Function1 here, not a Function0, which matches the cast in
        // case 21.
        this.kind = 21;
        this.first = first;
        this.callback = callback;
        this.modifier = modifier;
        this.third = third;
        this.flags = flags;
    }
}
