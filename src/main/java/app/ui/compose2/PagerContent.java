/*
 * Stores every argument of one composable call so the call can be replayed later as a Compose
 * restart function taking a Composer and an Integer. The nineteen-argument constructor fills the
 * fields with pager settings and takes a mode; the eighteen-argument constructor fills the same
 * fields with tour player values and forces mode 0. invoke switches on mode, casts each field back
 * to the type the chosen call expects, and passes the stored flag words on. What a field means
 * therefore depends on which constructor built the instance.
 */
package app.ui.compose2;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.TargetedFlingBehavior;
import androidx.compose.foundation.gestures.snapping.SnapPosition;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PageSize;
import androidx.compose.foundation.pager.PagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import java.util.List;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.models.TourPlayerBanner;
import kotlin.Unit;
import device.JobType;

import kotlin.jvm.functions.Function0;

// Mode 0 renders the tour player; other modes forward to the pager composables.
// The object slots are shared between both uses.
public final class PagerContent
implements Function2 {
    /**
     * The beyond-bounds page count in pager modes; in mode 0, the index argument of
     * tourPlayerContent.
     */
    public final int beyondBoundsPageCount;
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;
    public final Function1 key;
    public final int mode;
    /**
     * A NestedScrollConnection in pager modes; the onToggle Function1 in mode 0.
     */
    public final Object nestedScrollConnection;
    public final Modifier modifier;
    public final float pageSpacing;
    /**
     * An Alignment.Horizontal in mode 1, an Alignment.Vertical in the other pager modes, or the
     * TourPlayerBanner in mode 0; the constructor takes Object so that any of these fits.
     */
    public final Object alignment;
    /**
     * A TargetedFlingBehavior in pager modes; the JobType in mode 0.
     */
    public final Object flingBehavior;
    public final boolean userScrollEnabled;
    public final boolean reverseLayout;

    /**
     * The Function4 page content in pager modes; the TourPlayerExtras in mode 0.
     */
    public final Object pageContent;

    /**
     * An OverscrollEffect in pager modes; the onStop Function0 in mode 0.
     */
    public final Object overscrollEffect;

    /**
     * A PagerState in pager modes; the text String passed first to tourPlayerContent in mode 0.
     */
    public final Object pagerState;

    /**
     * PaddingValues in pager modes; the label String in mode 0.
     */
    public final Object contentPadding;

    /**
     * A PageSize in pager modes; the items List in mode 0.
     */
    public final Object pageSize;

    /**
     * A SnapPosition in pager modes; the onDismiss Function0 in mode 0.
     */
    public final Object snapPosition;

    @Override
    public final Object invoke(Object composer, Object changedbitpart) {
        switch (mode) {
            case 0: {
                Composer composer2 = (Composer) composer;
                ((Integer) changedbitpart).getClass();
                // In mode 0 the Integer argument above is only checked for null. Only the first
                // flag word gets its lowest bit set (for example, 8 becomes 9); the second goes
                // through updateChangedFlags without that bit, and defaultFlags is passed as
                // stored.
                int arUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int arUpdateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
                TourPlayerExtras extras = (TourPlayerExtras) pageContent;
                Function0 onStop = (Function0) overscrollEffect;
                int defaultFlags = this.defaultFlags;
                // Arguments are read back in the order of the second constructor's parameters, not
                // in field declaration order, so the constructor and this call must change
                // together.
                TourPlayer.tourPlayerContent((String) pagerState, (List) pageSize, beyondBoundsPageCount,
                        (TourPlayerBanner) alignment, (String) contentPadding, (JobType) flingBehavior,
                        key, (Function0) snapPosition, userScrollEnabled,
                        (Function1) nestedScrollConnection, modifier, reverseLayout,
                        pageSpacing, extras, onStop, composer2, arUpdateChangedFlags,
                        arUpdateChangedFlags1, defaultFlags);
                return Unit.INSTANCE;
            }

            case 1: {
                Composer composer2 = (Composer) composer;
                // Unboxing throws NullPointerException if the Integer argument is null; in pager
                // modes its value is passed as the last argument.
                int changedBitPart = (Integer) changedbitpart;
                int changedFlags1 = this.changedFlags1;
                int defaultFlags = this.defaultFlags;
                // Whatever PagerKt.i returns is returned from invoke, and all three stored flag
                // words are passed without changes.
                return PagerKt.i((PagerState) pagerState, modifier,
                        (PaddingValues) contentPadding, (PageSize) pageSize, beyondBoundsPageCount,
                        pageSpacing, (Alignment.Horizontal) alignment, (TargetedFlingBehavior) flingBehavior,
                        userScrollEnabled, reverseLayout, key,
                        (NestedScrollConnection) nestedScrollConnection, (SnapPosition) snapPosition,
                        (OverscrollEffect) overscrollEffect, (Function4) pageContent,
                        changedFlags, changedFlags1, defaultFlags,
                        composer2, changedBitPart);
            }

            // Any mode other than 0 and 1 lands here and casts alignment to Alignment.Vertical, so
            // such an instance must have been built with a vertical alignment or the cast throws
            // ClassCastException.
            default: {
                Composer composer2 = (Composer) composer;
                int changedBitPart = (Integer) changedbitpart;
                int changedFlags1 = this.changedFlags1;
                int defaultFlags = this.defaultFlags;
                return PagerKt.f((PagerState) pagerState, modifier,
                        (PaddingValues) contentPadding, (PageSize) pageSize, beyondBoundsPageCount,
                        pageSpacing, (Alignment.Vertical) alignment, (TargetedFlingBehavior) flingBehavior,
                        userScrollEnabled, reverseLayout, key,
                        (NestedScrollConnection) nestedScrollConnection, (SnapPosition) snapPosition,
                        (OverscrollEffect) overscrollEffect, (Function4) pageContent,
                        changedFlags, changedFlags1, defaultFlags,
                        composer2, changedBitPart);
            }
        }
    }

    /**
     * The pager constructor. A mode of 0 here would make invoke cast the PagerState to String and
     * throw, so callers must pass a nonzero mode.
     */
    public PagerContent(PagerState pagerState, Modifier modifier, PaddingValues paddingValues, PageSize pageSize,
                int beyondBoundsPageCount, float pageSpacing, Object alignment,
                TargetedFlingBehavior targetedFlingBehavior, boolean userScrollEnabled, boolean reverseLayout,
                Function1 key, NestedScrollConnection nestedScrollConnection, SnapPosition snapPosition,
                OverscrollEffect overscrollEffect, Function4 fourArgFunction, int changedFlags,
                int changedFlags1, int defaultFlags, int mode) {
        this.mode = mode;
        this.pagerState = pagerState;
        this.modifier = modifier;
        this.contentPadding = paddingValues;
        this.pageSize = pageSize;
        this.beyondBoundsPageCount = beyondBoundsPageCount;
        this.pageSpacing = pageSpacing;
        this.alignment = alignment;
        this.flingBehavior = targetedFlingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.reverseLayout = reverseLayout;
        this.key = key;
        this.nestedScrollConnection = nestedScrollConnection;
        this.snapPosition = snapPosition;
        this.overscrollEffect = overscrollEffect;
        this.pageContent = fourArgFunction;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The tour player constructor fixes mode at 0 and stores each argument in the slot that the
     * mode 0 branch of invoke reads back for the same parameter position.
     */
    public PagerContent(String text, List items, int index, TourPlayerBanner banner, String label, JobType jobType,
                Function1 onSelect, Function0 onDismiss, boolean enabled, Function1 onToggle,
                Modifier modifier, boolean visible, float progress, TourPlayerExtras tourPlayerExtras, Function0 onStop,
                int changedFlags, int changedFlags1, int defaultFlags) {
        this.mode = 0;
        this.pagerState = text;
        this.pageSize = items;
        this.beyondBoundsPageCount = index;
        this.alignment = banner;
        this.contentPadding = label;
        this.flingBehavior = jobType;
        this.key = onSelect;
        this.snapPosition = onDismiss;
        this.userScrollEnabled = enabled;
        this.nestedScrollConnection = onToggle;
        this.modifier = modifier;
        this.reverseLayout = visible;
        this.pageSpacing = progress;
        this.pageContent = tourPlayerExtras;
        this.overscrollEffect = onStop;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }
}
