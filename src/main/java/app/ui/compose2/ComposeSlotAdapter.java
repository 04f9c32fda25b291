/*
 * Holds two captured objects and two ints so Compose can re-run one of seven composables on
 * recomposition. Constructors differ in which argument lands in first or second. invoke switches
 * on kind, casts the two slots back and calls the target, and every kind except 2 returns Unit.
 * Which int goes through updateChangedFlags varies by case, so a new kind has to match both its
 * constructor and its case.
 */
package app.ui.compose2;

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.home.view.FormState;
import app.home.view.HomePageWidget;
import app.settings.components.SettingsSectionKt;
import app.firmware.ui2.LowBatteryBottomSheetKt;
import app.settings3.StorageComposables;
import galbetec.ui.components.WikipediaImageViewerKt;
import kotlin.Unit;

/**
 * Restart lambda for composables with two captured arguments and two int values; kind selects the composable.
 */
public final class ComposeSlotAdapter implements Function2 {
    /**
     * Types depend on kind; in kinds 0, 4 and 5 and the fallback, second holds the Modifier and
     * first the other argument.
     */
    public final Object first, second;
    public final int changedBits;
    /**
     * Either a mask for updateChangedFlags (kinds 0, 4 and 5) or a plain int argument for the
     * target (the other kinds).
     */
    public final int flags;
    public final int kind;

    /**
     * General form with no reordering: p1 goes to first and p2 to second.
     */
    public ComposeSlotAdapter(int flags, int changedBits, int kind, Object p1, Object p2) {
        this.kind = kind;
        this.first = p1;
        this.second = p2;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    /**
     * Fixes kind 0 and swaps the parameters, storing the Function1 in first and the Modifier in
     * second, which is where case 0 reads them.
     */
    public ComposeSlotAdapter(int flags, int changedBits, Modifier p1, Function1 p2) {
        super();
        this.kind = 0;
        this.first = p2;
        this.second = p1;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    /**
     * Stores onDismissRequest in first and confirmAction in second; case 3 reads both as Function0
     * and passes them in that order.
     */
    public ComposeSlotAdapter(int flags, Function0 onDismissRequest, Object confirmAction, int changedBits, int kind) {
        super();
        this.kind = kind;
        this.flags = flags;
        this.first = onDismissRequest;
        this.second = confirmAction;
        this.changedBits = changedBits;
    }

    /**
     * Also swaps the order: content goes to first and modifier to second, matching cases 4 and 5
     * and the fallback.
     */
    public ComposeSlotAdapter(Modifier modifier, Object content, int flags, int changedBits, int kind) {
        this.kind = kind;
        this.second = modifier;
        this.first = content;
        this.flags = flags;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composerI;
        switch (this.kind) {
            case 0: {
                composerI = (Composer) object;
                ((Integer) object2).getClass();
                // Here flags is the mask put through updateChangedFlags after bit 0 is set, so
                // flags 2 becomes 3 before normalising; changedBits is passed unmodified after the
                // Composer.
                int i1 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = (Modifier) this.second;
                int i = this.changedBits;
                HomeTourSheetContentKt.tourSheetPlayer(modifier, (Function1) this.first, i1, composerI, i);
                return Unit.INSTANCE;
            }
            case 1: {
                composerI = (Composer) object;
                ((Integer) object2).getClass();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                WikipediaImageViewerKt.WikipediaImageViewer((ArrayList) this.first, this.flags, (Function0) this.second, composerI, i2);
                return Unit.INSTANCE;
            }
            case 2: {
                // Kind 2 hands the unboxed Integer and the raw changedBits straight to a and
                // returns its result instead of Unit.
                return PagerLazyLayoutItemProvider.a((PagerLazyLayoutItemProvider) this.first, this.flags, this.second, this.changedBits, (Composer) object, ((Integer) object2).intValue());
            }
            case 3: {
                composerI = (Composer) object;
                ((Integer) object2).intValue();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                StorageComposables.deleteConfirmationSheet(this.flags, (Function0) this.first, (Function0) this.second, composerI, i3);
                return Unit.INSTANCE;
            }
            case 4: {
                composerI = (Composer) object;
                ((Integer) object2).getClass();
                int i4 = this.flags | 1;
                int i5 = RecomposeScopeImplKt.updateChangedFlags(i4);
                FormState formState = (FormState) this.first;
                int i6 = this.changedBits;
                HomePageWidget.homePageCardDouble((Modifier) this.second, formState, composerI, i5, i6);
                return Unit.INSTANCE;
            }
            case 5: {
                composerI = (Composer) object;
                ((Integer) object2).getClass();
                int i7 = this.flags | 1;
                int i8 = RecomposeScopeImplKt.updateChangedFlags(i7);
                ComposableLambda composableLambda = (ComposableLambda) this.first;
                int i9 = this.changedBits;
                SettingsSectionKt.SectionContainer((Modifier) this.second, composableLambda, composerI, i8, i9);
                return Unit.INSTANCE;
            }
        }
        // Reached for kind 6 or any other unmatched value; second must then be Modifier.Companion,
        // since any other Modifier fails the cast.
        composerI = (Composer) object;
        ((Integer) object2).getClass();
        int i10 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        Function0 action = (Function0) this.first;
        Modifier.Companion companion = (Modifier.Companion) this.second;
        LowBatteryBottomSheetKt.LowBatteryBottomSheet(this.flags, action, companion, composerI, i10);
        return Unit.INSTANCE;
    }
}
