/*
 * Stores the arguments for one of three composable calls and replays the call in invoke with the
 * Composer it receives. Variant 0 calls TourPlayer.jobSection, ignores the int argument, and
 * returns Unit after normalising both masks, setting the low bit only on changedFlags. Variants 1
 * and 2 call LazyStaggeredGridDslKt.d or .f, pass the int and both masks through untouched, and
 * return the callee's result. They differ only in the arrangement's orientation and in whether
 * spacing comes before or after it.
 */
package app.ui.compose2;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import device.JobType;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Replays one of three composables. Fields are shared across variants with unrelated types:
 * cellsOrTitle is StaggeredGridCells or a title String, gridStateOrItems is a grid state or an
 * item List, and arrangement is Horizontal, Vertical or a Function1. Each cast in invoke()
 * holds only for the constructor that set variant, and a mismatch throws ClassCastException.
 */
public final class StaggeredGridContent implements Function2 {
    // Selects which composable invoke() restarts.
    public final int variant;
    public final Object cellsOrTitle;
    /**
     * Modifier for variants 1 and 2, and a String for variant 0.
     */
    public final Object modifier;
    public final Object gridStateOrItems;
    /**
     * PaddingValues for variants 1 and 2, and a JobType for variant 0.
     */
    public final Object contentPadding;
    public final boolean userScrollEnabled;
    public final float spacing;
    public final Object arrangement;
    /**
     * FlingBehavior for variants 1 and 2, and a Function0 for variant 0.
     */
    public final Object flingBehavior;
    public final boolean reverseLayout;
    /**
     * OverscrollEffect for variants 1 and 2, and TourPlayerExtras for variant 0.
     */
    public final Object overscrollEffect;
    public final Function1 content;
    /**
     * Passed after content in variants 1 and 2, and right after the item list in variant 0.
     */
    public final int count;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Variant 1: spacing comes before a Horizontal arrangement, which matches the argument order
     * of LazyStaggeredGridDslKt.d.
     */
    public StaggeredGridContent(StaggeredGridCells cellsOrTitle, Modifier modifier, LazyStaggeredGridState gridStateOrItems, PaddingValues contentPadding, boolean userScrollEnabled, float spacing, Arrangement.Horizontal arrangement, FlingBehavior flingBehavior, boolean reverseLayout, OverscrollEffect overscrollEffect, Function1 content, int count, int changedFlags, int changedFlags2) {
        this.variant = 1;
        this.cellsOrTitle = cellsOrTitle;
        this.modifier = modifier;
        this.gridStateOrItems = gridStateOrItems;
        this.contentPadding = contentPadding;
        this.userScrollEnabled = userScrollEnabled;
        this.spacing = spacing;
        this.arrangement = arrangement;
        this.flingBehavior = flingBehavior;
        this.reverseLayout = reverseLayout;
        this.overscrollEffect = overscrollEffect;
        this.content = content;
        this.count = count;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 2: a Vertical arrangement comes before spacing, which matches the argument order of
     * LazyStaggeredGridDslKt.f.
     */
    public StaggeredGridContent(StaggeredGridCells cellsOrTitle, Modifier modifier, LazyStaggeredGridState gridStateOrItems, PaddingValues contentPadding, boolean userScrollEnabled, Arrangement.Vertical arrangement, float spacing, FlingBehavior flingBehavior, boolean reverseLayout, OverscrollEffect overscrollEffect, Function1 content, int count, int changedFlags, int changedFlags2) {
        this.variant = 2;
        this.cellsOrTitle = cellsOrTitle;
        this.modifier = modifier;
        this.gridStateOrItems = gridStateOrItems;
        this.contentPadding = contentPadding;
        this.userScrollEnabled = userScrollEnabled;
        this.arrangement = arrangement;
        this.spacing = spacing;
        this.flingBehavior = flingBehavior;
        this.reverseLayout = reverseLayout;
        this.overscrollEffect = overscrollEffect;
        this.content = content;
        this.count = count;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
    /**
     * Variant 0: the arguments are stored in the slots that jobSection reads them from, so the
     * field names describe the grid variants, not this one.
     */
    public StaggeredGridContent(String cellsOrTitle, List gridStateOrItems, int count, String modifier, JobType contentPadding, Function1 content, Function0 flingBehavior, boolean userScrollEnabled, Function1 arrangement, boolean reverseLayout, float spacing, TourPlayerExtras overscrollEffect, int changedFlags, int changedFlags2) {
        this.variant = 0;
        this.cellsOrTitle = cellsOrTitle;
        this.gridStateOrItems = gridStateOrItems;
        this.count = count;
        this.modifier = modifier;
        this.contentPadding = contentPadding;
        this.content = content;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.arrangement = arrangement;
        this.reverseLayout = reverseLayout;
        this.spacing = spacing;
        this.overscrollEffect = overscrollEffect;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        // Only 0, 1 and 2 are ever set, so default handles variant 2.
        switch (this.variant) {
            case 0: {
                ((Integer) i).intValue();
                // The int is unboxed only for its cast check. changedFlags2 is normalised without
                // the low bit that changedFlags gets.
                TourPlayer.jobSection((String)this.cellsOrTitle, (List)this.gridStateOrItems, this.count, (String)this.modifier, (JobType)this.contentPadding, this.content, (Function0)this.flingBehavior, this.userScrollEnabled, (Function1)this.arrangement, this.reverseLayout, this.spacing, (TourPlayerExtras)this.overscrollEffect, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
                return Unit.INSTANCE;
            }
            case 1: {
                // The incoming int is forwarded as the callee's last argument, and the stored
                // masks are passed unchanged.
                int changed = ((Integer) i).intValue();
                int flags = this.changedFlags;
                return LazyStaggeredGridDslKt.d((StaggeredGridCells)this.cellsOrTitle, (Modifier)this.modifier, (LazyStaggeredGridState)this.gridStateOrItems, (PaddingValues)this.contentPadding, this.userScrollEnabled, this.spacing, (Arrangement.Horizontal)this.arrangement, (FlingBehavior)this.flingBehavior, this.reverseLayout, (OverscrollEffect)this.overscrollEffect, this.content, this.count, flags, this.changedFlags2, (Composer)composer, changed);
            }
            default: {
                int changed = ((Integer) i).intValue();
                int flags = this.changedFlags;
                // Same as variant 1 except for the orientation cast and the swapped positions of
                // arrangement and spacing.
                return LazyStaggeredGridDslKt.f((StaggeredGridCells)this.cellsOrTitle, (Modifier)this.modifier, (LazyStaggeredGridState)this.gridStateOrItems, (PaddingValues)this.contentPadding, this.userScrollEnabled, (Arrangement.Vertical)this.arrangement, this.spacing, (FlingBehavior)this.flingBehavior, this.reverseLayout, (OverscrollEffect)this.overscrollEffect, this.content, this.count, flags, this.changedFlags2, (Composer)composer, changed);
            }
        }
    }
}
