/*
 * Defers rendering of one filter-step page to SolarFilterNavigation until Compose calls it with a
 * Composer and an Integer. mode picks the general page or one of four variants for phone or tablet
 * in portrait or landscape, and every variant receives the same pager state, fraction, FilterStep
 * and adjusted changed flags.
 */
package app.pager;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PagerContentLambda implements Function2 {

    /**
     * 0 PageContent, 1 phone portrait, 2 phone landscape, 3 tablet portrait, any other value
     * tablet landscape.
     */
    public final int mode;
    public final PagerState pagerState;
    public final float fraction;
    public final FilterStep content;
    /**
     * Captured changed bitmask; each call sets bit 0 before passing it through
     * RecomposeScopeImplKt.updateChangedFlags.
     */
    public final int changedFlags;

    public PagerContentLambda(PagerState pagerState, float fraction, FilterStep content, int changedFlags, int mode) {
        this.mode = mode;
        this.pagerState = pagerState;
        this.fraction = fraction;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0:
                // Unboxing the second argument only demands a non-null Integer; its value is not
                // used.
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                SolarFilterNavigation.PageContent(pagerState, fraction, content, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) o;
                ((Integer) o2).intValue();
                SolarFilterNavigation.PageContentPhonePortrait(pagerState, fraction, content, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) o;
                ((Integer) o2).intValue();
                SolarFilterNavigation.PageContentPhoneLandscape(pagerState, fraction, content, composer3, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) o;
                ((Integer) o2).intValue();
                SolarFilterNavigation.PageContentTabletPortrait(pagerState, fraction, content, composer4, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // Any mode other than 0 to 3, such as 4 or -1, renders the tablet landscape
                // variant.
                Composer composer5 = (Composer) o;
                ((Integer) o2).intValue();
                SolarFilterNavigation.PageContentTabletLandscape(pagerState, fraction, content, composer5, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
