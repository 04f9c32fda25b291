/*
 * Handles a selected picture id given as a Long. It always sets the captured visibility state to
 * true; if the id differs from the view model's current selection, it stores the id in both the
 * plain field and the observable state, then calls loadLocation and syncCurrentPicture. For
 * example, with selectedId 7, a call with 7 only sets the flag, while a call with 9 sets the field
 * and the state to 9 and runs both reloads once.
 */
package app.ui.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import app.gallery3.PhotoViewerViewModel;
import kotlin.Unit;

public final class DurationChangeHandler implements Function1 {
    /**
     * Chooses a switch branch. The two branches perform the same steps, so the result does not
     * depend on this value.
     */
    public final int variant;
    public final PhotoViewerViewModel $viewModel;
    public final MutableState $visibleFlag;

    public DurationChangeHandler(PhotoViewerViewModel pictureViewModel, MutableState visibleFlag, int variant) {
        this.variant = variant;
        this.$viewModel = pictureViewModel;
        this.$visibleFlag = visibleFlag;
    }

    @Override
    public final Object invoke(Object object) {
        // The unboxing in either branch throws NullPointerException if the argument is null.
        Long l = (Long) object;
        switch (this.variant) {
            case 0: {
                long longValue = l;
                // The flag is set before the comparison, so it becomes true even when the id is
                // unchanged.
                this.$visibleFlag.setValue(Boolean.TRUE);
                PhotoViewerViewModel pictureViewModel = this.$viewModel;
                if (longValue != pictureViewModel.selectedId) {
                    // The field and the observable state are both written, so the next call
                    // compares against the new id and observers of the state see it. A repeated id
                    // therefore never triggers the reloads twice in a row.
                    pictureViewModel.selectedId = longValue;
                    pictureViewModel.selectedIdState.setValue(l);
                    pictureViewModel.loadLocation();
                    pictureViewModel.syncCurrentPicture();
                }
                return Unit.INSTANCE;
            }
            default: {
                long longValue = l;
                this.$visibleFlag.setValue(Boolean.TRUE);
                PhotoViewerViewModel pictureViewModel2 = this.$viewModel;
                if (longValue != pictureViewModel2.selectedId) {
                    pictureViewModel2.selectedId = longValue;
                    pictureViewModel2.selectedIdState.setValue(l);
                    pictureViewModel2.loadLocation();
                    pictureViewModel2.syncCurrentPicture();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
