/*
 * Derives reading progress from a scroll state and a text state. Kind 0 yields a fraction from 0
 * to 1, and any other kind yields whether the end has been reached. Empty text always gives 0 or
 * false. Text that cannot scroll counts as fully read.
 */
package app.onboarding3;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import app.envision.control.RangeUtils;

public final class ScrollProgress implements Function0 {
    public final ScrollState scrollState;
    public final MutableState text;
    public final int kind;

    public ScrollProgress(ScrollState scrollState, MutableState text, int kind) {
        this.kind = kind;
        this.scrollState = scrollState;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                float clamp;
                if (((String) this.text.getValue()).length() == 0) {
                    clamp = 0.0f;
                } else if (this.scrollState.getMaxValue() <= 0) {
                    clamp = 1.0f;
                } else {
                    ScrollState scrollState = this.scrollState;
                    // Example: a value of 300 with a max of 1200 gives 0.25, and the clamp keeps
                    // the result inside 0 to 1.
                    clamp = RangeUtils.clamp(((float) scrollState.getValue()) / ((float) scrollState.getMaxValue()), 0.0f, 1.0f);
                }
                return clamp;
            default:
                // Counts as scrolled to the end once within 2% of the maximum.
                boolean atEnd;
                if (((String) this.text.getValue()).length() > 0) {
                    ScrollState scrollState = this.scrollState;
                    // With a max of 1000, any value of 980 or more counts as the end.
                    if (scrollState.getMaxValue() <= 0 || ((float) scrollState.getValue()) >= ((float) scrollState.getMaxValue()) * 0.98f) {
                        atEnd = true;
                    } else {
                        atEnd = false;
                    }
                } else {
                    atEnd = false;
                }
                return Boolean.valueOf(atEnd);
        }
    }
}
