/*
 * Scroll scope that forwards only positive deltas; scrollBy(12f) returns what the delegate
 * consumed, while scrollBy(-5f) or 0 returns 0 without scrolling.
 */
package app.ui.border;

import androidx.compose.foundation.gestures.ScrollScope;

public final class ClampedScrollScope implements ScrollScope {
    public final ScrollScope delegate;

    public ClampedScrollScope(ScrollScope scrollScope) {
        this.delegate = scrollScope;
    }

    @Override // androidx.compose.foundation.gestures.ScrollScope
    public final float scrollBy(float pixels) {
        return pixels > 0.0f ? this.delegate.scrollBy(pixels) : 0.0f;
    }
}
