/*
 * Click handler that submits a star rating to the view model, mapping the index chosen at
 * construction to a score.
 */
package app.ui.navigation;

import app.objectinfo.RatingViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SelectionAction implements Function0 {
    public final int index;
    public final RatingViewModel viewModel;

    public SelectionAction(RatingViewModel viewModel, int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        switch (this.index) {
            // Index 0 sends 5 and indexes 1 to 3 send their own value, while any other index, such
            // as 4 or 7, sends 4.
            case 0:
                this.viewModel.submitRating(5);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.submitRating(1);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.submitRating(2);
                return Unit.INSTANCE;
            case 3:
                this.viewModel.submitRating(3);
                return Unit.INSTANCE;
            default:
                this.viewModel.submitRating(4);
                return Unit.INSTANCE;
        }
    }
}
