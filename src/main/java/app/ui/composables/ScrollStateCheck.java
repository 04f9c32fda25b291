/*
 * Answers a yes-or-no question about a ScrollState and returns the answer boxed as the Function0
 * result.
 */
package app.ui.composables;

import androidx.compose.foundation.ScrollState;

import kotlin.jvm.functions.Function0;

public final class ScrollStateCheck implements Function0 {

    public final int kind;
    public final ScrollState scrollState;

    public ScrollStateCheck(ScrollState scrollState, int i) {
        this.kind = i;
        this.scrollState = scrollState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 is true once the scroll offset in pixels is above zero; any other kind
                // defers to canScrollBackward.
                return this.scrollState.getValue() > 0;
            default:
                return this.scrollState.getCanScrollBackward();
        }
    }
}
