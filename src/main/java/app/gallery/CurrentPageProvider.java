/*
 * Supplies the current page index of a PagerState as a boxed Integer each time it is invoked.
 */
package app.gallery;

import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function0;

public final class CurrentPageProvider implements Function0 {
    public final int kind;
    public final PagerState pagerState;

    public CurrentPageProvider(PagerState pagerState, int kind) {
        this.kind = kind;
        this.pagerState = pagerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both kinds read getCurrentPage at call time, so the value follows page changes; for
        // example, page 3 yields Integer 3.
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.pagerState.getCurrentPage());
            default:
                return Integer.valueOf(this.pagerState.getCurrentPage());
        }
    }
}
