/*
 * Stores a kind number, up to three arguments and a changed mask, so that one of thirty calls
 * taking a Composer can be run again later as a Function2 of a Composer and an Integer. Most
 * constructors take the kind from the caller, while two fix it at 5 or 8. invoke switches on kind,
 * casts first, second and third to the types that branch expects, and calls it. Kinds 0 to 25
 * derive the callee's mask from the stored one and return Unit.INSTANCE. Kinds 26 to 28 and the
 * default branch pass both ints through and return the callee's result.
 */
package app.ui.compose;

import app.onboarding.OnBoardingMainKt;

import app.science.ui.ScienceMissionViewKt;

import app.ui.compose2.TourCloseConfirmationKt;

import app.settings.ui.ConfirmAction;
import app.settings.ui.SettingsDarkframeKt;
import app.settings.ui.SettingsLabKt;
import app.settings.ui.SettingsMyAccountDeleteAccountKt;
import app.settings.ui.UploadDataScreen;

import app.valrevik.AccountState;
import app.valrevik.AccountViewModel;
import app.valrevik.CaptureScreenKt;
import app.valrevik.LabSettingsViewModel;
import app.valrevik.SettingsUploadViewModel;
import app.valrevik.StatusViewModel;

import galbetec.ui.components.ObjectInfoComponents;
import galbetec.ui.components.UniBottomSheetBestForDeviceKt;

import observation.ui.components.CoordinateMode;
import observation.ui.components.UniBottomSheetMoveSpecificPointKt;

import app.data.geo.InstrumentType;
import app.data.geo.SearchQuery;

import app.catalog.components.CatalogOptionsMenuCallbacks;
import app.catalog.components.CatalogOptionsMenuState;
import app.catalog.components.CatalogOptionsPages;

import app.science.mission.MissionCategory;
import app.science.mission.ScienceMissionViewModel;

import app.compose.content.SearchViewKt;

import app.ui.search.SearchViewModel;

import app.ui.compose4.TextContentKt;

import lc.TextProvider;

import app.ixranix.ui.IxraNixListKt;
import app.ixranix.ui.SpecialMenuKt;

import app.firmware2.AppViewModel;
import app.firmware2.FirmwareViewModel;

import app.tooltip.GalleryMode;
import app.tooltip.UniHelpItemCard;

import app.favorites.model.UniFavoriteItem;

import gallery.ui.components.GalleryNoPermissionViewKt;
import gallery.ui.components.GalleryPermissionState;
import gallery.ui.components.ZoomableImageViewKt;

import app.onboarding2.ScreenConfiguration;

import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import android.net.Uri;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class ComposableLambdaAdapter implements Function2 {
    /**
     * Chooses the branch in invoke. Values 0 to 28 each pick their own case, and every other
     * value, negatives included, takes the default branch.
     */
    public final int kind;
    /**
     * The three slots are untyped, and the kind decides which type each one holds. For example,
     * second is a Function0 for many kinds but a Function1 for kind 25, an AccountViewModel for
     * kind 14 and a Function5 for kind 28.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The mask captured at construction. Kinds 0 to 25 OR it with 1 and pass it through
     * updateChangedFlags. Kinds 26 to 28 and the default branch hand it to the callee as is,
     * beside the Integer passed to invoke.
     */
    public final int changed;

    /**
     * The caller supplies the kind and all three slots, and changed comes before kind. Because
     * second is typed Function0, this constructor fits the kinds whose branch casts second to
     * Function0.
     */
    public ComposableLambdaAdapter(
            Object first,
            Function0 second,
            Object third,
            int changed,
            int kind
    ) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Fixes kind 5: the String goes to first and the two Function0 values to second and third.
     * MissionIsFinishedView then receives second before the String.
     */
    public ComposableLambdaAdapter(
            Function0 second,
            String first,
            Function0 third,
            int changed
    ) {
        this.kind = 5;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind 8: the CoroutineScope goes to first and the two Function0 values to second and
     * third. showCloseConfirmation takes them as second, third, then first.
     */
    public ComposableLambdaAdapter(
            Function0 second,
            Function0 third,
            CoroutineScope first,
            int changed
    ) {
        this.kind = 8;
        this.second = second;
        this.third = third;
        this.first = first;
        this.changed = changed;
    }

    /**
     * Untyped counterpart of the first constructor, with changed and kind given first. Its untyped
     * second slot accepts the Function1 that kind 25 reads or the Function5 that kind 28 reads.
     */
    public ComposableLambdaAdapter(
            int changed,
            int kind,
            Object first,
            Object second,
            Object third
    ) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Runs the stored call for this kind. composer must be a Composer or null, and changed must be
     * a non-null Integer. Every branch unboxes or type-checks it, so a null throws
     * NullPointerException and another type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                // Example: a stored changed of 4 becomes 5 after OR-ing with 1, then
                // updateChangedFlags produces the mask that FavoriteRow receives.
                int arg = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                FavoritesListScreenKt.FavoriteRow(
                        (UniFavoriteItem) this.first,
                        (Function0) this.second,
                        (Function0) this.third,
                        (Composer)composer,
                        arg
                );

                return Unit.INSTANCE;
            case 1:
                ((Integer) changed).getClass();
                int argumentHanlerFirst =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The slot order differs from the argument order here: third, the
                // ScreenConfiguration, is passed before second.
                OnBoardingMainKt.cguSheet(
                        (Modifier.Companion)this.first,
                        (ScreenConfiguration)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        argumentHanlerFirst
                );
                return Unit.INSTANCE;
            case 2:
                ((Integer) changed).intValue();
                int dispatchReturnFirst =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Kinds 2 and 3 share one layout: a value in first, a Function0 in second and a
                // Function1 in third. Only the type of first and the page called differ.
                CatalogOptionsPages.terrestrialPage(
                        (Map)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        dispatchReturnFirst
                );
                return Unit.INSTANCE;
            case 3:
                ((Integer) changed).intValue();
                int status = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CatalogOptionsPages.sortByPage(
                        (SearchQuery)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        status
                );
                return Unit.INSTANCE;
            case 4:
                ((Integer) changed).intValue();
                int maskFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Here third, the CatalogOptionsMenuCallbacks, is passed ahead of the Function0 in
                // second.
                CatalogOptionsPages.optionsMenuHost(
                        (CatalogOptionsMenuState)this.first,
                        (CatalogOptionsMenuCallbacks)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        maskFlags
                );
                return Unit.INSTANCE;
            case 5:
                ((Integer) changed).intValue();
                int preArg2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ScienceMissionViewKt.MissionIsFinishedView(
                        (Function0)this.second,
                        (String)this.first,
                        (Function0)this.third,
                        (Composer)composer,
                        preArg2
                );
                return Unit.INSTANCE;
            case 6:
                ((Integer) changed).getClass();
                int preArg1 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // third holds a MissionCategory and is passed before the Function0 in second.
                ScienceMissionViewKt.ScienceMission(
                        (ScienceMissionViewModel)this.first,
                        (MissionCategory)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        preArg1
                );
                return Unit.INSTANCE;
            case 7:
                ((Integer) changed).getClass();
                int maskField = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The view model in first, the Function0 in second and the Function1 in third are
                // passed in slot order. Kinds 12, 13, 19 and 20 use this same layout with their
                // own view model types.
                SearchViewKt.SearchView(
                        (SearchViewModel)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        maskField
                );
                return Unit.INSTANCE;
            case 8:
                ((Integer) changed).intValue();
                int payloadStatus = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The two Function0 slots are passed before the CoroutineScope in first, matching
                // what the kind 8 constructor stores.
                TourCloseConfirmationKt.showCloseConfirmation(
                        (Function0)this.second,
                        (Function0)this.third,
                        (CoroutineScope)this.first,
                        (Composer)composer,
                        payloadStatus
                );
                return Unit.INSTANCE;
            // Kinds 9 and 10 share the String and TextProvider slots and differ only in third.
            // Here third must be a ComposableLambda, while kind 10 needs a Function4.
            case 9:
                ((Integer) changed).getClass();
                int argumentHanlerThird =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

                TextContentKt.TextContent(
                        (String)this.first,
                        (TextProvider)this.second,
                        (ComposableLambda)this.third,
                        (Composer)composer,
                        argumentHanlerThird
                );
                return Unit.INSTANCE;
            case 10:
                ((Integer) changed).getClass();
                int argumentHanlerSecond =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

                TextContentKt.TextContentWithAction(
                        (String)this.first,
                        (TextProvider)this.second,
                        (Function4)this.third,
                        (Composer)composer,
                        argumentHanlerSecond
                );
                return Unit.INSTANCE;
            // The Function1 in third is passed before the Function0 in second.
            case 11:
                ((Integer) changed).getClass();
                int argumentHanlerJ2=
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsDarkframeKt.SettingsDarkframe(
                        (AccountState)this.first,
                        (Function1)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        argumentHanlerJ2
                );
                return Unit.INSTANCE;
            case 12:
                ((Integer) changed).getClass();
                int nextToken = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsLabKt.SettingsLab(
                        (LabSettingsViewModel)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        nextToken
                );
                return Unit.INSTANCE;
            case 13:
                ((Integer) changed).getClass();
                int argumentHanlerThird2 =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsMyAccountDeleteAccountKt.SettingsMyAccountDeleteAccount(
                        (AccountViewModel)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        argumentHanlerThird2
                );
                return Unit.INSTANCE;
            case 14:
                ((Integer) changed).getClass();
                int segmentAFlag = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Unlike kind 13, second carries the AccountViewModel and first a Modifier, so the
                // two kinds are not interchangeable even though both call into the same class.
                SettingsMyAccountDeleteAccountKt.Footer(
                        (Modifier)this.first,
                        (AccountViewModel)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        segmentAFlag
                );
                return Unit.INSTANCE;
            case 15:
                ((Integer) changed).getClass();
                int entryArg = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // first is cast to CaptureScreenKt. As in kind 11, the Function1 in third goes
                // before the Function0 in second.
                ConfirmAction.TakeMasterScreen(
                        (CaptureScreenKt)this.first,
                        (Function1)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        entryArg
                );
                return Unit.INSTANCE;
            case 16:
                ((Integer) changed).getClass();
                int entry2Arg  = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // third holds a StatusViewModel and is passed between the SettingsUploadViewModel
                // and the Function0.
                UploadDataScreen.show(
                        (SettingsUploadViewModel)this.first,
                        (StatusViewModel)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        entry2Arg
                );
                return Unit.INSTANCE;
            case 17:
                ((Integer) changed).getClass();
                int entryFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Kinds 17 and 21 keep a Modifier in third and pass the slots in order. Kinds 22
                // and 24 also put the modifier in third but cast it to Modifier.Companion.
                GalleryNoPermissionViewKt.GalleryNoPermissionView(
                        (GalleryPermissionState)this.first,
                        (Function0)this.second,
                        (Modifier)this.third,
                        (Composer)composer,
                        entryFlags
                );
                return Unit.INSTANCE;
            case 18:
                ((Integer) changed).getClass();
                int entry2Flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Here second is a Modifier.Companion rather than a callback, and third is a
                // Function1.
                ZoomableImageViewKt.ZoomableImageView(
                        (Uri)this.first,
                        (Modifier.Companion)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        entry2Flags
                );
                return Unit.INSTANCE;

            case 19:
                ((Integer) changed).getClass();
                int entryStatus = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

                IxraNixListKt.IxraNixList(
                        (FirmwareViewModel)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        entryStatus
                );
                return Unit.INSTANCE;
            case 20:
                ((Integer) changed).getClass();
                int iArgumentPresentFirst =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SpecialMenuKt.SpecialMenu(
                        (AppViewModel)this.first,
                        (Function0)this.second,
                        (Function1)this.third,
                        (Composer)composer,
                        iArgumentPresentFirst
                );
                return Unit.INSTANCE;
            case 21:
                ((Integer) changed).getClass();
                int argumentHanlerSecond2 =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UniHelpItemCard.renderItemCard(
                        (GalleryMode)this.first,
                        (Function0)this.second,
                        (Modifier)this.third,
                        (Composer)composer,
                        argumentHanlerSecond2
                );
                return Unit.INSTANCE;
            case 22:
                ((Integer) changed).getClass();
                int argumentHanlerThird3 =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UniBottomSheetBestForDeviceKt.UniBottomSheetBestForDevice(
                        (InstrumentType)this.first,
                        (Function0)this.second,
                        (Modifier.Companion)this.third,
                        (Composer)composer,
                        argumentHanlerThird3
                );
                return Unit.INSTANCE;
            case 23:
                ((Integer) changed).intValue();
                int argumentHanlerFirst2 =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Both coordinates are Strings and go in as first then third, ahead of the
                // Function0 in second. Swapping the first and third slots would therefore swap the
                // two String arguments without any cast error.
                ObjectInfoComponents.CoordinateRow(
                        (String)this.first,
                        (String)this.third,
                        (Function0)this.second,
                        (Composer)composer,
                        argumentHanlerFirst2
                );
                return Unit.INSTANCE;
            case 24:
                ((Integer) changed).getClass();
                int buttonSlot =
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // first holds a Function3, and third must be a Modifier.Companion.
                UniBottomSheetMoveSpecificPointKt.UniBottomSheetMoveSpecificPoint(
                        (Function3)this.first,
                        (Function0)this.second,
                        (Modifier.Companion)this.third,
                        (Composer)composer,
                        buttonSlot
                );
                return Unit.INSTANCE;
            // second holds a Function1 here, not a Function0.
            case 25:
                ((Integer) changed).getClass();
                int slotArg = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UniBottomSheetMoveSpecificPointKt.CoordinateModePicker(
                        (CoordinateMode)this.first,
                        (Function1)this.second,
                        (Modifier)this.third,
                        (Composer)composer,
                        slotArg
                );
                return Unit.INSTANCE;
            // From here on the stored flags are neither OR-ed with 1 nor passed through
            // updateChangedFlags. this.changed and the Integer's value reach the callee as two
            // separate ints. The callee's result is returned in place of Unit.INSTANCE.
            case 26:
                // For this kind, second holds a String and third a Function1.
                return CanvasKt.a(
                        (Modifier)this.first,
                        (String)this.second,
                        (Function1)this.third,
                        this.changed,
                        (Composer)composer,
                        ((Integer) changed).intValue()
                );


            case 27:
                // third, the TextContextMenuDataProvider, is passed before the Function0 in
                // second.
                return DefaultTextContextMenuDropdownProvider_androidKt.d(
                        (TextContextMenuSession)this.first,
                        (TextContextMenuDataProvider)this.third,
                        (Function0)this.second,
                        this.changed,
                        (Composer)composer,
                        ((Integer) changed).intValue()
                );

            case 28:
                // first must be a ProvidableCompositionLocal, second a Function5 and third a
                // Function2, so this kind is built with the untyped constructor.
                return BasicTextContextMenuProviderKt.b(
                        (ProvidableCompositionLocal)this.first,
                        (Function5)this.second,
                        (Function2)this.third,
                        this.changed,
                        (Composer)composer,
                        ((Integer) changed).intValue()
                );

            // Every kind outside 0 to 28, negatives included, lands here. Any such kind whose
            // slots do not hold an OffsetProvider, an Alignment and a Function2 throws
            // ClassCastException.
            default:
                return AndroidSelectionHandles_androidKt.b(
                        (OffsetProvider)this.first,
                        (Alignment)this.second,
                        (Function2)this.third,
                        this.changed,
                        (Composer)composer,
                        ((Integer) changed).intValue()
                );
        }
    }
}
