/*
 * Pairs one overlay ComposeView with its window id and a count of callers still using it.
 */
package app.home;

import androidx.compose.ui.platform.ComposeView;

public final class ComposeViewHolder {
    public int count;
    public final int index;
    public final ComposeView view;

    public ComposeViewHolder(ComposeView composeView, int i) {
        this.index = i;
        this.view = composeView;
    }
}
